package com.dorderio.app.fragments.create

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.Screen
import com.dorderio.app.model.Event
import com.dorderio.app.model.Project
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.UsageKt
import com.dorderio.app.utilities.UtilsKt
import com.dorderio.core.util.AppCompatDialogsKt
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import okhttp3.FormBody
import org.json.JSONObject
import org.widgets.view.layout.applySpacing
import studio.mobile.app.image.RoundedTransform
import studio.mobile.app.model.TeamMember
import studio.mobile.core.fragment.ImageLoader
import studio.mobile.core.util.dpAsPx
import studio.mobile.core.util.formattedStringResource
import studio.mobile.core.util.stringResource

class TeamMembers : ImageLoader<TeamMember>() {
    override val screen = Screen.TEAM_MEMBERS

    private lateinit var type: String
    private lateinit var project: Project
    private var teamJson: JSONObject? = null
    private lateinit var projectType: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without an argument an empty Project is used.
        project = arguments?.let { AppCompatDialogsKt.readJson(it, "argProject", object : TypeToken<Project>() {}) } ?: Project()
        // Fails fast when the item argument is missing, since type drives both the list and
        // removal.
        type = AppCompatDialogsKt.itemArgument(this) ?: throw IllegalStateException("Must provide argument: item")
        // "creators" maps to "admins" and any other type maps to "tagged"; the value becomes the
        // suffix of the member id sent on removal.
        projectType = if (type == "creators") "admins" else "tagged"
        // Restoring the saved team JSON lets the list rebuild after recreation without waiting for
        // another cmdTeamLoaded event.
        teamJson = savedInstanceState?.getString("item")?.let { JSONObject(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        teamJson?.let { outState.putString("item", it.toString()) }
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        (layoutManager as LinearLayoutManager).orientation = RecyclerView.HORIZONTAL
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        initRecycler(savedInstanceState)
        if (shouldRefresh()) refresh()

        applySpacing(recyclerView, 8.dpAsPx)
    }

    fun onEventMainThread(event: Event) {
        when (event.name) {
            "cmdTeamLoaded" -> {
                // The event data must be a JSONObject; any other type throws here.
                teamJson = event.data as JSONObject
                refreshAdapter()
            }
        }
    }

    override fun fetchItems(): List<TeamMember> {
        val id = UsageKt.currentUserId()

        // The type argument picks which array of the team JSON is shown; a missing array or
        // unparsable JSON gives an empty list.
        teamJson?.optJSONArray(type)?.toString()?.let { jsonArray ->
            AppCompatDialogsKt.fromJson(jsonArray, object : TypeToken<List<TeamMember>>() {})?.let { list ->
                // Members without an id and the current user are not listed
                return list.filter {
                    !it.id.isNullOrEmpty() && it.id != id
                }
            }
        }

        return emptyList()
    }

    override fun emptyStateTextId() = 0

    override fun layoutId() = R.layout.fragment_static_list

    // View type -3 is the "add member" item
    override fun getItemLayoutId(viewType: Int) = when (viewType) {
        -3 -> R.layout.item_team_member_add
        else -> R.layout.item_team_member
    }

    override fun onItemClick(v: View, position: Int) {
        val h = items[position]
        val name = h.name ?: ""

        // The dialog icon wraps the avatar's bitmap in a new drawable and is left out if the
        // avatar has not loaded yet.
        AppCompatDialogsKt.show(activity?.let { AppCompatDialogsKt.alert(it, name, null, null) {
            ((v.findViewById<View>(R.id.ivAvatar) as? ImageView)?.drawable as? BitmapDrawable)?.let { bitmapDrawable ->
                icon = BitmapDrawable(resources, bitmapDrawable.bitmap)
            }

            positiveButton(R.string.go_to_profile) {
                // Facebook members have no profile to open, so a toast is shown instead.
                if (h.provider.equals("FACEBOOK", true))
                    AppCompatDialogsKt.toast(this@TeamMembers, R.string.this_facebook_user_does_not_have_a_dorderio_profile_yet)
                else if (h.id != null)
                    activity?.let { UtilsKt.showProfile(it, h.id!!, -1) }
            }

            neutralPressed(R.string.remove_user) {
                AppCompatDialogsKt.show(AppCompatDialogsKt.fragmentAlert(this@TeamMembers, formattedStringResource(R.string.this_will_remove_s_from_this_project_are_you_sure_q, name), stringResource(R.string.are_you_sure_q)) {
                    positiveButton(R.string.remove_user) {
                        removeFromProject(h)
                    }

                    negativeButton(android.R.string.cancel) {}
                })
            }

            negativeButton(android.R.string.cancel) {}
        } })
    }

    override fun onItemLongClick(v: View, position: Int) {
        items[position].name?.let { name ->
            AppCompatDialogsKt.showTooltip(v, name)
        }
    }

    private fun removeFromProject(h: TeamMember) {
        showProgress(R.string.processing)

        // The id is sent as "<memberId>:<projectType>", e.g. member 42 in the creators list gives
        // "42:admins".
        FirestarterK(activity, "friends/unsetinked/", FormBody.Builder()
            .add("id", "${h.id}:$projectType")
            .add("inkive_id", project.remoteId())
            .build(), jSON = { response ->
            if (response.data?.optBoolean("success") == true) {
                hideProgress()

                // Only the local item is removed; teamJson is left unchanged.
                remove(h)
                AppCompatDialogsKt.toast(this, R.string.finished)
            } else if (hideProgress())
                UtilsKt.showError(this)
        })
    }

    override fun refreshFromNetwork() {

    }

    /**
     * Items come only from the team JSON, through the event or the saved state, never from a
     * network refresh here.
     */
    override val doInitialRefreshFromNetwork = false

    override fun createViewHolder(v: View, viewType: Int) = when (viewType) {
        -3 -> AddMemberViewHolder(v)
        else -> ViewHolder(v)
    }

    inner class ViewHolder(v: View) : ItemViewHolder(v) {
        val avatarView: ImageView = v.findViewById(R.id.ivAvatar)

        override fun bind(position: Int, item: TeamMember) {
            // An empty avatar or the literal string "null" counts as missing. Facebook members
            // then fall back to their 300x300 Graph picture, and others get the placeholder.
            val avatar = item.avatar?.takeIf { it.isNotEmpty() && it != "null" } ?: if (item.socialProvider().equals("FACEBOOK", true))
                "https://graph.facebook.com/${item.id}/picture?height=300&type=normal&width=300"
            else
                null

            this@TeamMembers.loadImage(avatar, avatarView, customize = {
                AppCompatDialogsKt.setPlaceholder(it, R.drawable.ic_person_outline_gray_24dp)
                it.fit().centerCrop().transform(RoundedTransform(20.dpAsPx))
            })
        }
    }

    inner class AddMemberViewHolder(v: View) : SimpleViewHolder(v) {
        init {
            v.setOnLongClickListener {
                AppCompatDialogsKt.showTooltipForResource(it, R.string.add_new)
            }
        }
    }
}
