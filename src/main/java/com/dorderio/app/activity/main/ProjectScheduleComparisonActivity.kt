/*
 * Shows each scheduled post from the intent's JSON beside the project's page at the same index,
 * and lets the user pick which posts to rebuild from the current design. useNewVersion runs
 * parallel to the item list by index: onCreateView fills it once, bind reads it to mark a row
 * selected, and a tap hands the row's position to ViewHolderToggle. regenerate sends the picked
 * post ids, minus failedIds, in one POST to schedulepost/editpost and passes the response to
 * handleScheduleRegenerateResult.
 */
package com.dorderio.app.activity.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.Project
import com.dorderio.app.model.ScheduledPost
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.toRequestBody
import com.dorderio.core.util.fromJson
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * After [project] changed, shows each of its scheduled posts as posted and as the design is now;
 * the posts picked to use the new version ([useNewVersion]) are regenerated.
 */
class ProjectScheduleComparisonActivity : com.dorderio.core.activity.RecyclerActivity<ScheduledPost>() {

    /** A post row: what is scheduled ([mainImage]) and the page as it is now ([comparisonImage]). */
    inner class ViewHolder(v: View) : ActivityItemHolder(v) {
        val mainImage: ImageView = v.findViewById(R.id.ivMain)
        val comparisonImage: ImageView = v.findViewById(R.id.ivComparison)

        override fun bind(position: Int, item: ScheduledPost) {
            // A position past the end of useNewVersion shows as not picked.
            itemView.isSelected = useNewVersion.getOrElse(position) { false }
            itemView.setOnClickListener { ViewHolderToggle(this@ProjectScheduleComparisonActivity).invoke(position) }
            loadImage(item.getItemUrl(), mainImage)
            // Post i is paired with page i. When the project has fewer pages than posts, the
            // comparison image is not loaded for the extra rows.
            project.pages.getOrNull(position)?.let { page -> loadImage(page.getUrlOfSize("/344/"), comparisonImage) }
        }
    }

    lateinit var project: Project
    val useNewVersion = ArrayList<Boolean>()
    /** The posts whose new version could not be rendered. */
    val failedIds = HashSet<String>()

    override val layoutId: Int
        get() = R.layout.activity_schedule_comparison

    override fun getItemLayoutId(viewType: Int): Int = R.layout.item_schedule_comparison

    override fun createViewHolder(v: View, viewType: Int) = ViewHolder(v)

    override fun getCache(): List<ScheduledPost> =
        intent.getStringExtra("argScheduledPosts")?.let { fromJson(it, object : TypeToken<List<ScheduledPost>>() {}) }.orEmpty()

    override fun onCreateView(savedInstanceState: Bundle?) {
        // project is set before super.onCreateView because the rows read it when bound. A missing
        // or unparsable project ends the activity.
        project = intent.getStringExtra("argProject")?.let { Project.parseProject(it) } ?: return finish()
        super.onCreateView(savedInstanceState)
        // This runs after super so that getItems holds the posts; editable posts start picked.
        getItems().forEach { useNewVersion += it.isEditable() }
        findViewById<View>(R.id.bUpdatePosts).setOnClickListener { regenerate() }
        // The update button is enabled only while at least one post is picked.
        onSelectionChanged()
    }

    fun notifyItemChanged(position: Int) = adapter?.notifyItemChanged(toAdapterPosition(position))

    fun onSelectionChanged() {
        findViewById<View>(R.id.bUpdatePosts).isEnabled = useNewVersion.any { it }
    }

    /** Regenerates the posts picked to use the new version of the design. */
    fun regenerate() {
        // Picks are matched to posts by index. For example, picks [true, false, true] with the
        // third post's id in failedIds leave only the first post.
        val posts = getItems().filterIndexed { index, post -> useNewVersion.getOrElse(index) { false } && post.id() !in failedIds }
        // With nothing left to send, the screen just closes.
        if (posts.isEmpty()) return finish()
        setProgressVisibility(View.VISIBLE)
        // The whole batch goes in one request, with regenerate set against the project's
        // encodedId.
        val params = JSONObject().put("post_ids", JSONArray(posts.map { it.id() }))
            .put("edit_data", JSONObject().put("regenerate", true).put("design_id", project.encodedId))
        FirestarterK<JSONObject>(lifecycleScope, "schedulepost/editpost", params.toRequestBody(), method = MethodType.POST) { response ->
            setProgressVisibility(View.GONE)
            @Suppress("UNCHECKED_CAST")
            handleScheduleRegenerateResult(posts, response as com.dorderio.app.network.ApiResponse<JSONObject>)
        }
    }
}
