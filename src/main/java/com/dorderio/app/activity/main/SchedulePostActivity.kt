/*
 * Lets the user pick social accounts from a list fetched from the server and send one page of a
 * project to them as a scheduled post, or delete an existing scheduled post. refreshFromNetwork
 * fills the list, each row tap adds or removes an account in targets, and updateViews enables the
 * schedule button only while something is picked and no send is running. schedulePostNow posts the
 * page index, texts and target ids and closes the screen on success. Deletion counts pending
 * requests in disposables under the activity's lock, and onRequestDone hides the progress
 * indicator once that count is zero or less.
 */
package com.dorderio.app.activity.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.AppConfig
import com.dorderio.app.model.Project
import com.dorderio.app.model.ScheduledPost
import com.dorderio.app.model.SocialTarget
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.App
import com.dorderio.app.utilities.toRequestBody
import com.dorderio.core.util.isOnline
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Schedules a page of [project] as a post to the social accounts picked from the list ([targets]),
 * or shows and deletes the scheduled [currentPost].
 */
class SchedulePostActivity : Hilt_SchedulePostActivity<SocialTarget>() {

    /**
     * Set from the "argProject" extra before super.onCreateView runs; when the extra is missing or
     * parses to null, the activity finishes without setting it.
     */
    lateinit var project: Project
    var currentPost: ScheduledPost? = null
    /**
     * The picked accounts: onItemClick toggles entries, bind marks them with a check, and their
     * ids are sent as target_ids.
     */
    val targets = ArrayList<SocialTarget>()
    var authenticatedTargets: MutableList<SocialTarget>? = null
    var twitterTargets: MutableSet<SocialTarget>? = null
    /**
     * True while an addpost request is in flight; updateViews reads it to keep the schedule button
     * disabled.
     */
    var scheduling = false
    /**
     * Number of delete requests still pending; deletePost increments it and ScheduleDeleteResult
     * decrements it.
     */
    var disposables = 0
    /**
     * Zero-based page from the "index" extra, default 0, and sent as page_index;
     * pingProjectPageOrFirst gets it plus one, so index 2 passes 3.
     */
    private var pageIndex = 0

    override val layoutId: Int
        get() = R.layout.activity_schedule_post

    override val emptyViewTextId: Int
        get() = R.string.no_accounts_to_post_to

    override fun getItemLayoutId(viewType: Int): Int = R.layout.item_social_target

    val previewView: ImageView get() = findViewById(R.id.ivPreview)

    /**
     * Kept in a field because Picasso holds a Target only weakly, so an object created inline at
     * the call could be collected before the image arrives.
     */
    private val target = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) = previewView.setImageBitmap(bitmap)
        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) = previewView.setImageDrawable(errorDrawable)
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) = previewView.setImageDrawable(placeHolderDrawable)
    }

    fun previewTarget(): Target = target

    val isOnline: Boolean get() = isOnline()

    override fun onCreateView(savedInstanceState: Bundle?) {
        project = intent.getStringExtra("argProject")?.let { Project.parseProject(it) } ?: return finish()
        pageIndex = intent.getIntExtra("index", 0)
        super.onCreateView(savedInstanceState)
        project.pingProjectPageOrFirst(this, pageIndex + 1)
        findViewById<View>(R.id.bSchedule).setOnClickListener {
            val caption = findViewById<EditText>(R.id.etCaption).text.toString()
            // The caption is passed as both caption and text, with an empty link.
            lifecycleScope.launch { schedulePostWhenReady(caption, "", caption) }
        }
    }

    override fun refreshFromNetwork() {
        FirestarterK<JSONArray>(lifecycleScope, "schedulepost/targets") { response ->
            val array = response.data ?: JSONArray()
            // Taken before setItems so RefreshAfterSetItems can tell whether emptiness changed.
            val wasEmpty = isEmpty()
            // mapNotNull drops any element that fromJson cannot turn into a SocialTarget.
            setItems((0 until array.length()).mapNotNull { com.dorderio.core.util.fromJson(array.getJSONObject(it).toString(), object : com.google.gson.reflect.TypeToken<SocialTarget>() {}) })
            RefreshAfterSetItems(wasEmpty, this).invoke(lifecycleScope)
            onRefreshFinished()
        }
    }

    override fun createViewHolder(v: View, viewType: Int) = object : ActivityItemHolder(v) {
        override fun bind(position: Int, item: SocialTarget) {
            (itemView as TextView).text = (if (targets.any(TargetMatches(item))) "✓ " else "") + item.name
        }
    }

    override fun onItemClick(v: View, position: Int) {
        // A position outside the items gives null, and the tap is ignored.
        val item = getItems().getOrNull(getItemIndex(position)) ?: return
        // removeAll returns false when nothing matched, so an unpicked account is added and a
        // picked one is removed, together with every duplicate that SameTarget matches.
        if (!targets.removeAll(SameTarget(item))) targets += item
        updateViews()
    }

    fun updateViews() {
        findViewById<View>(R.id.bSchedule).isEnabled = targets.isNotEmpty() && !scheduling
        refreshAdapter()
    }

    fun updateEmptyView() {
        findViewById<TextView>(R.id.tvEmpty).visibility = if (isEmpty()) View.VISIBLE else View.GONE
    }

    /** Opens the authorization of [app] on its own site with the sign-in's state; the answer comes back to OAuth2RedirectActivity. */
    fun startOAuth(app: App) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.baseUrl() + "schedulepost/${app.name.lowercase()}/authorize?state=${app.stateToken()}")))
    }

    fun reauthenticateFinish(userNeedsToGoOnline: Boolean, caption: String, link: String, text: String) {
        hideProgress()
        lifecycleScope.launch { scheduleAfterAuthentication(this@SchedulePostActivity, userNeedsToGoOnline, caption, link, text) }
    }

    suspend fun schedulePost(caption: String, link: String, text: String) {
        // The list is created only once and kept across later calls; the offline state is passed
        // on as userNeedsToGoOnline.
        if (authenticatedTargets == null) authenticatedTargets = ArrayList()
        scheduleAfterAuthentication(this, !isOnline, caption, link, text)
    }

    /** Sends the post of the page to every picked target. */
    fun schedulePostNow(caption: String, link: String, text: String) {
        if (targets.isEmpty()) return toast(R.string.no_accounts_to_post_to)
        scheduling = true
        setProgressVisibility(View.VISIBLE)
        val params = JSONObject().put("design_id", project.encodedId).put("page_index", pageIndex)
            .put("caption", caption).put("link", link).put("text", text)
            .put("target_ids", JSONArray(targets.map { it.id }))
        // The flag and progress are reset on every response, so a failure leaves the screen open
        // for another try.
        FirestarterK<JSONObject>(lifecycleScope, "schedulepost/addpost", params.toRequestBody(), method = MethodType.POST) { response ->
            scheduling = false
            setProgressVisibility(View.GONE)
            if (response.success) {
                toast(R.string.finished)
                finish()
            } else showGenericError()
        }
    }

    /** Deletes [currentPost]; [callback] gets whether it worked, else the screen reacts itself. */
    fun deletePost(callback: ((Boolean) -> Unit)?) {
        // Without a current post nothing is counted or sent.
        val post = currentPost ?: return
        // Counted before the request starts, so onRequestDone cannot hide the progress while this
        // delete is still pending.
        synchronized(this) { disposables++ }
        FirestarterK<JSONObject>(lifecycleScope, "schedulepost/deletepost", JSONObject().put("post_ids", JSONArray(listOf(post.postId))).toRequestBody(),
            method = MethodType.POST, callback = ScheduleDeleteResult(callback, this))
    }

    /**
     * The outcome is always handed on as a success.
     */
    fun onScheduleDeleted(notify: Boolean) = DeletePostResultHandler(this).invoke(true)

    fun onRequestDone() {
        // Hides the progress only when no delete is counted as pending.
        if (disposables <= 0) setProgressVisibility(View.GONE)
    }

    fun showGenericError() = toast(R.string.terrible_failure)
}
