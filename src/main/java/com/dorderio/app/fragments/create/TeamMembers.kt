/*
 * Shows a project's team members as a horizontal row of avatars, built from a team JSON object
 * that arrives through a "cmdTeamLoaded" event rather than from a network refresh. The "item"
 * argument picks which array of that JSON is read. Through projectType, it also picks the role
 * that a removal request names. Clicking a member opens a dialog to visit their profile or remove
 * them. A successful removal drops the member from both the adapter and the cached JSON, which is
 * kept in the instance state so the list survives recreation.
 */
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
import androidx.appcompat.widget.TooltipCompat
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.TeamMember
import com.dorderio.app.utilities.CornerRadiusTransform
import com.dorderio.app.utilities.showError
import com.dorderio.app.utilities.userId
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.recycler.RecyclerViewHolder
import com.dorderio.core.fragment.RecyclerScreenFragment
import com.dorderio.core.util.alertCompatCustom
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.negativeButton
import com.dorderio.core.util.neutralButton
import com.dorderio.core.util.positiveButton
import com.dorderio.core.util.showCompat
import com.dorderio.core.util.toast
import com.dorderio.core.util.withArgs
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import okhttp3.FormBody
import org.json.JSONObject

class TeamMembers : RecyclerScreenFragment<TeamMember>() {
    override val screen = Screen.TEAM_MEMBERS

    private lateinit var type: String
    private lateinit var project: Project
    private var teamJson: JSONObject? = null
    private lateinit var projectType: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to an empty Project when the argument is missing or does not parse, so
        // project.projectId is always read from some Project.
        project = arguments?.getString("argProject")?.fromJson(object : TypeToken<Project>() {}) ?: Project()
        // The "item" argument is required; the fragment cannot be created without it.
        type = arguments?.getString("item") ?: throw IllegalStateException("Must provide argument: item")
        // "creators" maps to "admins" and every other value maps to "tagged"; the result becomes
        // the suffix of the id sent on removal.
        projectType = if (type == "creators") "admins" else "tagged"
        // Only restored on recreation; on first creation teamJson stays null until the event
        // arrives, so getItems returns an empty list.
        teamJson = savedInstanceState?.getString("item")?.let { JSONObject(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        teamJson?.let { outState.putString("item", it.toString()) }
    }

    /**
     * The cast assumes the base class installs a LinearLayoutManager; the orientation is set after
     * it does.
     */
    override fun refreshLayoutManager() {
        super.refreshLayoutManager()
        (layoutManager as LinearLayoutManager).orientation = RecyclerView.HORIZONTAL
    }

    override fun initView(savedInstanceState: Bundle?) {
        val spacing = 8.dpToPx
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Only the right edge is offset, so every item, the last included, is followed by
                // an 8dp gap.
                outRect.right = spacing
            }
        })
    }

    /**
     * Event names other than "cmdTeamLoaded" are ignored; a non-JSONObject payload for that name
     * throws ClassCastException on the cast.
     */
    fun onEventMainThread(event: Event) {
        when (event.name) {
            "cmdTeamLoaded" -> {
                teamJson = event.data as JSONObject
                refreshItems()
            }
        }
    }

    override fun getItems(): List<TeamMember> {
        val id = userId

        // The array is re-serialized and parsed with Gson into TeamMember objects; a missing array
        // or a failed parse yields emptyList().
        teamJson?.optJSONArray(type)?.toString()?.let { jsonArray ->
            jsonArray.fromJson(object : TypeToken<List<TeamMember>>() {})?.let { list ->
                // Members without an id and the current user are not listed
                return list.filter {
                    !it.id.isNullOrEmpty() && it.id != id
                }
            }
        }

        return emptyList()
    }

    override val emptyViewTextId get() = 0

    override val layoutId get() = R.layout.fragment_static_list

    // View type -3 is the "add member" item
    override fun getItemLayoutId(viewType: Int) = when (viewType) {
        -3 -> R.layout.item_team_member_add
        else -> R.layout.item_team_member
    }

    override fun onItemClick(v: View, position: Int) {
        val h = items[position]
        // A member without a name gets an empty dialog title and an empty name in the confirmation
        // text.
        val name = h.name ?: ""

        alertCompatCustom(name) {
            ((v.findViewById<View>(R.id.ivAvatar) as? ImageView)?.drawable as? BitmapDrawable)?.let { bitmapDrawable ->
                icon = BitmapDrawable(resources, bitmapDrawable.bitmap)
            }

            positiveButton(R.string.go_to_profile) {
                // The provider is compared case-insensitively; Facebook members get a toast
                // instead of navigation, and others navigate only when their id is non-null.
                if (h.provider.equals("FACEBOOK", true))
                    context.toast(R.string.this_facebook_user_does_not_have_a_dorderio_profile_yet)
                else if (h.id != null)
                    showScreen(Screen.FRIEND_PROJECTS.create().withArgs("item" to h.id), R.id.container, addToBackStack = true)
            }

            neutralButton(R.string.remove_user) {
                // Removal needs a second confirmation; cancelling here leaves the member
                // untouched.
                alertCompatCustom(getString(R.string.are_you_sure_q), getFormattedString(R.string.this_will_remove_s_from_this_project_are_you_sure_q, name)) {
                    positiveButton(R.string.remove_user) {
                        removeFromProject(h)
                    }

                    negativeButton(android.R.string.cancel) {}
                }.showCompat()
            }

            negativeButton(android.R.string.cancel) {}
        }.showCompat()
    }

    override fun onItemLongClick(v: View, position: Int) {
        // Members without a name get no tooltip on long click.
        items[position].name?.let { name ->
            TooltipCompat.setTooltipText(v, name)
        }
    }

    private fun removeFromProject(h: TeamMember) {
        showProgress(R.string.processing)

        // The id field joins member id and role, e.g. member "42" read from the "creators" array
        // is sent as "42:admins".
        FirestarterK<JSONObject>(lifecycleScope, "friends/unsetinked/", FormBody.Builder()
            .add("id", "${h.id}:$projectType")
            .add("inkive_id", project.projectId)
            .build(), callback = { response ->
            if (response.data?.optBoolean("success") == true) {
                // On failure, the error is shown only when hideProgress() returns true.
                hideProgress()

                // The member is removed from both the list and teamJson.
                removeItem(h)
                // Iterates backward so removing index i does not shift entries still to be
                // checked; every entry with the member's id is removed, so getItems will not bring
                // them back.
                teamJson?.optJSONArray(type)?.let { arr ->
                    for (i in arr.length() - 1 downTo 0)
                        if (arr.optJSONObject(i)?.optString("id") == h.id) arr.remove(i)
                }
                context.toast(R.string.finished)
            } else if (hideProgress())
                showError()
        })
    }

    /**
     * Left empty because the data comes only from the "cmdTeamLoaded" event;
     * doInitialRefreshFromNetwork is false for the same reason.
     */
    override fun refreshFromNetwork() {

    }

    override val doInitialRefreshFromNetwork = false

    override fun createViewHolder(v: View, viewType: Int): RecyclerViewHolder<TeamMember> = when (viewType) {
        -3 -> AddMemberViewHolder(v)
        else -> ViewHolder(v)
    }

    inner class ViewHolder(v: View) : RecyclerScreenFragment<TeamMember>.RecyclerHolder(v) {
        val avatarView: ImageView = v.findViewById(R.id.ivAvatar)

        override fun bind(position: Int, item: TeamMember) {
            // An empty avatar or the literal string "null" counts as absent. Facebook members then
            // fall back to a Graph picture URL built from their id, and any other member gets
            // null, leaving only the placeholder.
            val avatar = item.avatar?.takeIf { it.isNotEmpty() && it != "null" } ?: if (item.socialProvider().equals("FACEBOOK", true))
                "https://graph.facebook.com/${item.id}/picture?height=300&type=normal&width=300"
            else
                null

            // The image is fitted, center-cropped and given 20dp rounded corners.
            loadImage(avatar, avatarView, progress = null, modification = {
                it.placeholder(R.drawable.ic_person_outline_gray_24dp)
                it.fit().centerCrop().transform(CornerRadiusTransform(20.dpToPx))
            })
        }
    }

    /**
     * This holder binds no member data; it only sets the "add new" tooltip once at creation.
     */
    inner class AddMemberViewHolder(v: View) : RecyclerScreenFragment<TeamMember>.SimpleViewHolder(v) {
        init {
            TooltipCompat.setTooltipText(v, v.context.getString(R.string.add_new))
        }
    }
}
