/*
 * Shows notifications in a recycler list split into a new section and a recent section.
 * refreshFromNetwork fetches one JSON payload, separates social activity from the other items into
 * three list fields, and then refreshes the adapter. getCache lists the new items first and the
 * viewed items after them, so both section checks depend on the size of the new list.
 * updateBadgeCount derives the app-wide count from these fields and marks the new items viewed.
 * Each row binds through ViewHolder, which builds a message from the item's type and action and
 * makes names in it tappable; actionable rows use ActionViewHolder, which adds decline and accept
 * buttons.
 */
package com.dorderio.app.activity.main

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.Dorderio
import com.dorderio.app.model.Event
import com.dorderio.app.model.UserNotification
import com.dorderio.app.model.cachedConversion
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.utilities.conversionMessage
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.hasAnnotator
import com.dorderio.app.utilities.hasConverter
import com.dorderio.app.utilities.hasPdfEditor
import com.dorderio.app.utilities.keyForUrl
import com.dorderio.app.utilities.loadProject
import com.dorderio.app.utilities.markNotificationsViewed
import com.dorderio.app.utilities.normalizeUrl
import com.dorderio.app.utilities.updateNotificationCounts
import com.dorderio.app.utilities.viewUserProfile
import com.dorderio.app.widget.ClickableLinkMovement
import com.dorderio.core.activity.RecyclerActivity
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString
import com.dorderio.core.base.getString2
import com.dorderio.core.base.recycler.TitledDividerDecoration
import com.dorderio.core.util.circleCrop
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.logVerbose
import com.dorderio.core.util.withAlpha
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.json.JSONObject

class NotificationsActivity : RecyclerActivity<UserNotification>() {

    companion object {
        /**
         * View type for actionable rows, such as follow requests, whose layout carries the accept
         * and decline buttons; every other row uses view type 0.
         */
        private const val ACTION_VIEW = 1
    }

    /**
     * Non-social items not yet viewed; they form the first section, and their count is where the
     * second section starts.
     */
    private var fetchedNewNotifications = listOf<UserNotification>()
    /**
     * Viewed non-social items, listed after the new ones.
     */
    private var fetchedViewedNotifications = listOf<UserNotification>()
    /**
     * Social items from both response arrays; they are never listed but are counted in
     * updateBadgeCount.
     */
    private var fetchedNewSocialNotifications = listOf<UserNotification>()

    override fun updateBadgeCount() {
        // Counts unread, non-actionable items across both new lists. The badge becomes the
        // new-list size minus the main list's count. For example, 5 new items with 3 such unread,
        // plus 1 unread social item, gives new = 4 and a badge of 2.
        val newMain = fetchedNewNotifications.count { !it.isActionable() && it.isUnread() }
        val new = newMain + fetchedNewSocialNotifications.count { !it.isActionable() && it.isUnread() }

        Dorderio.setNotificationCount(fetchedNewNotifications.size - newMain)

        Event("cmdNewNotifications").send()

        // The viewed-marking step receives the count taken across both new lists.
        lifecycleScope.launch { fetchedNewNotifications.markNotificationsViewed(new) }

        super.updateBadgeCount()
    }

    override fun refreshFromNetwork() {
        // The callback skips all list updates when the response has no data.
        FirestarterK<JSONObject>(lifecycleScope, "app/notification/") { response ->
            response.data?.let { json ->
                val followersActivity = json.optJSONArray("followers_activity")?.toString()?.let { fromJson<List<UserNotification>>(it, object : TypeToken<List<UserNotification>>() {}) } ?: emptyList<UserNotification>()
                // Each array is parsed on its own, and a missing array becomes an empty list, so a
                // payload without "already_viewed" still fills the new section.
                val notifications = json.optJSONArray("notifications")?.toString()?.let { fromJson<List<UserNotification>>(it, object : TypeToken<List<UserNotification>>() {}) } ?: emptyList<UserNotification>()
                val alreadyViewed = json.optJSONArray("already_viewed")?.toString()?.let { fromJson<List<UserNotification>>(it, object : TypeToken<List<UserNotification>>() {}) } ?: emptyList<UserNotification>()

                // The social filter runs over both arrays, so 3 follower items plus 10
                // notifications, 4 of them social, give 7 social items.
                fetchedNewSocialNotifications = (followersActivity + notifications).filter { it.isSocialType() }
                // Kotlin's list minus drops every element equal to one in the social list, which
                // leaves 6 items in that example.
                fetchedNewNotifications = notifications - fetchedNewSocialNotifications
                // Viewed social items are dropped here and are kept in no field.
                fetchedViewedNotifications = alreadyViewed.filter { !it.isSocialType() }

                // Set to the whole new-list size; updateBadgeCount sets it again from the same
                // list.
                Dorderio.setNotificationCount(fetchedNewNotifications.size)

                logVerbose("viewed ${alreadyViewed.size}, new ${notifications.size}, followers ${followersActivity.size}")

                // Runs after all three fields are assigned, so getCache reads one consistent
                // result.
                refreshAdapter()

                lifecycleScope.launch {
                    updateNotificationCounts()
                }
            }

            // Runs whether or not the response carried data.
            onRefreshFinished()
        }
    }

    // Social activity (follows, likes, comments, project changes) is kept apart from the listed notifications
    private fun UserNotification.isSocialType() = when (type()) {
        "inkive",
        "USER",
        "page",
        "star",
        "user",
        "photo",
        "inkiveme",
        "comment" -> true
        else -> false
    }

    /**
     * The order matters: isSectionHeader and getSectionTitle treat the index equal to the new-list
     * size as the first viewed item.
     */
    fun getAllNotifications(): List<UserNotification> =
        fetchedNewNotifications + fetchedViewedNotifications

    override fun getCache(): List<UserNotification> = getAllNotifications()

    /** Nothing was fetched yet, so the screen fetches when it opens. */
    private fun needsInitialRefresh(): Boolean = fetchedNewNotifications.isEmpty() && fetchedViewedNotifications.isEmpty()

    override fun getItemLayoutId(viewType: Int) =
        if (viewType == ACTION_VIEW) R.layout.item_notification_action else R.layout.item_notification

    override fun onCreateView(savedInstanceState: Bundle?) {
        super.onCreateView(savedInstanceState)

        // Adds a divider decoration with a 16dp side margin and a 1dp height.
        recyclerView().addItemDecoration(
            TitledDividerDecoration(
                this,
                dividerSideMargin = 16f.dpToPx,
                dividerSize = 1f.dpToPx.toInt()
            )
        )
    }

    /**
     * For 4 new and 3 viewed items, headers fall at 0 and 4; with no new items, both checks hit
     * position 0.
     */
    fun isSectionHeader(position: Int): Boolean =
        position == 0 || position == fetchedNewNotifications.size

    override fun isSectionStart(position: Int): Boolean = isSectionHeader(position)

    override fun createViewHolder(v: View, viewType: Int): RecyclerActivity<UserNotification>.ActivityItemHolder =
        if (viewType == ACTION_VIEW) ActionViewHolder(v) else ViewHolder(v)

    /**
     * Chooses the layout and the holder class per row, so only actionable rows get the buttons.
     */
    override fun getItemViewType(position: Int) =
        if (items[position].isActionable())
            ACTION_VIEW
        else
            0

    /**
     * The index equal to the new-list size gets the recent title and every other header gets the
     * new title, so with no new items the single header at 0 reads recent.
     */
    override fun getSectionTitle(position: Int): String =
        getString2(if (position == fetchedNewNotifications.size) R.string.recent else R.string.new_text)

    /**
     * The screen fetches on open only when both listed fields are empty, even if social items are
     * held.
     */
    override val doInitialRefreshFromNetwork: Boolean
        get() = needsInitialRefresh()

    override val emptyViewTextId: Int
        get() = R.string.you_have_no_notifications_yet

    override val showRefreshButton: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.notifications)
    }

    /**
     * A "cmdEditorCloseAndGo" event closes this screen instead of reaching the base handler.
     */
    override fun onEventMainThread(event: Event) {
        if (event.command == "cmdEditorCloseAndGo")
            finish()
        else
            super.onEventMainThread(event)
    }

    open inner class ViewHolder(v: View) : ActivityItemHolder(v) {
        /**
         * The views are looked up once, on first use, without locking.
         */
        val tvNotification: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.tvNotification) }
        private val ivProfilePicture: ImageView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById(R.id.ivProfilePicture) }

        /**
         * Reset on each bind; the user-related branches may replace it with the other user's id.
         */
        protected var userId = ""

        /** The user whom the bound row's profile and follow links open. */
        val actorId: String get() = userId

        init {
            // Without this movement method, the clickable spans set in bind would not receive
            // taps.
            tvNotification.movementMethod = ClickableLinkMovement

            // The lambda reads userId when tapped, so it opens whichever user the latest bind
            // chose.
            setOnClick(ivProfilePicture) {
                showFollowState(userId, false)
            }
        }

        override fun bind(position: Int, item: UserNotification) {
            // A null id becomes the empty string.
            userId = item.userId() ?: ""

            loadImage(item.profilePicture(), ivProfilePicture, modification = { it.circleCrop() })

            var message = ""

            // The branches have no else, so an unknown type or action leaves the message empty and
            // the row shows no text.
            when (item.type()) {
                "inkive" -> {
                    // For "inkive", "USER" and "user" items, profile taps go to the other user
                    // when that id is present.
                    userId = item.otherUserId() ?: userId

                    when (item.action()) {
                        "now-admins" ->
                            message = getFormattedString(R.string.s1_is_now_a_co_dorderio_on_s2, item.userName(), item.projectName())
                        "remove-admin" ->
                            message = getFormattedString(R.string.s1_removed_s2_from_project_s3, item.userName(), item.otherUserName(), item.projectName())
                        "admins" ->
                            message = getFormattedString(R.string.s1_made_s2_a_co_dorderio_on_s3, item.userName(), item.otherUserName(), item.projectName())
                        "approval-admins" ->
                            message = getFormattedString(R.string.s1_made_s2_a_co_dorderio_on_s3, item.userName(), item.otherUserName(), item.projectName())
                        "tagged" ->
                            message = getFormattedString(R.string.s1_tagged_s2_on_s3, item.userName(), item.otherUserName(), item.projectName())
                        "inked" ->
                            message = getFormattedString(R.string.s1_made_s2_a_contributor_on_s3, item.userName(), item.otherUserName(), item.projectName())
                    }
                }
                "USER" -> {
                    userId = item.otherUserId() ?: userId

                    // Only actionable "USER" items get a message; the others bind with empty text.
                    if (item.isActionable())
                        message = getFormattedString(R.string.s_has_requested_to_follow_you, item.otherUserName())
                }
                "user" -> {
                    userId = item.otherUserId() ?: userId

                    when (item.action()) {
                        "follow" -> {
                            message = getFormattedString(R.string.s1_is_now_following_s2, item.userName(), item.otherUserName())
                        }
                    }
                }
                "star" -> {
                    when (item.action()) {
                        "add" -> {
                            message = getFormattedString(R.string.s1_liked_s2, item.userName(), item.projectName())
                        }
                    }
                }
                "page" -> {
                    when (item.action()) {
                        "new" -> {
                            message = getFormattedString(R.string.s1_added_a_design_to_s2, item.userName(), item.projectName())
                        }
                    }
                }
                "comment" -> {
                    when (item.action()) {
                        "add" -> {
                            message = getFormattedString(R.string.s1_commented_on_s2, item.userName(), item.projectName())
                        }
                    }
                }
                "photo" -> {
                    when (item.action()) {
                        "new" -> {
                            message = getFormattedString(R.string.s1_added_images_to_s2, item.userName(), item.projectName())
                        }
                    }
                }
                "inkiveme" -> {
                    when (item.action()) {
                        "onlyme" ->
                            message = getFormattedString(R.string.s1_changed_permission_of_project_s2_to_s3, item.userName(), item.projectName(), getString2(R.string.onlyme))
                        "tagged" ->
                            message = getFormattedString(R.string.s1_changed_permission_of_project_s2_to_s3, item.userName(), item.projectName(), getString2(R.string.team))
                        "new" ->
                            message = getFormattedString(R.string.s1_published_s2, item.userName(), item.projectName())
                        "newmagicbook" ->
                            message = getFormattedString(R.string.your_project_s_has_been_created, item.projectName())
                        "followers" ->
                            message = getFormattedString(R.string.s1_changed_permission_of_project_s2_to_s3, item.userName(), item.projectName(), getString2(R.string.followers))
                    }
                }
                "doc" -> {
                    // Uses the name saved under the key for this file URL; when keyForUrl returns
                    // null, the label is "PDF".
                    val docName = keyForUrl(item.fileUrl() ?: "").let {
                        if (it != null) getPreferences().getString("prefsKeyNameForUrl_$it") else "PDF"
                    }

                    when (item.action()) {
                        "parsed" ->
                            message = getFormattedString(if (hasAnnotator()) R.string.ready_to_edit_everything_in_s else R.string.successfully_imported_s, docName)
                        "failed" ->
                            message = getFormattedString(R.string.failed_to_import_s, docName)
                        "SUCCESS" -> {
                            val url = item.link()?.let { normalizeUrl(it) }

                            // Fetch the missing conversion details in the background
                            if (hasConverter()) {
                                // The background fetch starts only when a converter is available,
                                // the link gives a URL and no conversion is cached;
                                // bindComboString receives the position and this holder.
                                if (url?.cachedConversion() == null) {
                                    if (url != null) {
                                        launchSafely(lifecycleScope) {
                                            bindComboString(url, position, this@ViewHolder)
                                        }
                                    }
                                }
                            }

                            // When conversionMessage returns null, the message stays empty.
                            url?.conversionMessage()?.let { message = it }
                        }
                    }
                }
            }

            val spannable = SpannableString(message)

            // Each span covers only the first place where the name occurs in the message.
            if (item.projectName().isNotEmpty())
                setClickableSpan(spannable, item.projectName(), OpenInViewerSpan(item, this))
            if (item.userName().isNotEmpty())
                setClickableSpan(spannable, item.userName()) { showFollowState(item.userId() ?: "", false) }
            // The other user's name is linked only when userId was replaced by a different id; for
            // actionable items its tap passes true, which shows the profile in follow mode.
            if (item.otherUserName().isNotEmpty() && userId != item.userId())
                setClickableSpan(spannable, item.otherUserName()) { showFollowState(userId, item.isActionable()) }
            // For doc rows the whole message becomes one span that opens the notification.
            if (item.type() == "doc" && hasPdfEditor()) {
                setClickableSpan(spannable, message, OpenNotificationSpan(item, this@NotificationsActivity))
            }

            tvNotification.text = spannable
        }

        private fun setClickableSpan(ss: SpannableString, link: String, onClick: (View) -> Unit) {
            val s = ss.toString()
            // indexOf finds the first match, and a name missing from the message gets no span.
            val start = s.indexOf(link)
            val end = start + link.length
            if (start == -1) return

            val color = itemView.context.accentColor
            // The highlight is the accent color with reduced alpha.
            val highlightColor = color.withAlpha(64)

            ss.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClick.invoke(widget)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    ds.bgColor = highlightColor
                    // Links are marked by color and background alone, with no underline.
                    ds.isUnderlineText = false
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        /** The row's place among the items now, -1 while it has none. */
        fun currentPosition(): Int = itemPosition

        /**
         * Public wrapper, so code outside the holder can add the same styled spans.
         */
        fun setClickableSpanOf(ss: SpannableString, link: String, onClick: (View) -> Unit) = setClickableSpan(ss, link, onClick)

        /** Calls [action] on a tap on [view], when there is one. */
        fun setOnClick(view: View?, action: () -> Unit) {
            view?.setOnClickListener { action() }
        }

        /** Answers the follow request of this row, yes when [accept]. */
        fun respondToFollowRequest(activity: NotificationsActivity, accept: Boolean) {
            // A negative itemPosition means the row is not bound to an item, so the answer is
            // dropped.
            val position = itemPosition.takeIf { it >= 0 } ?: return
            // Each handler is built with the activity and then invoked with the row's position.
            if (accept) AcceptActionHandler(activity)(position) else DeclineActionHandler(activity)(position)
        }

        fun showFollowState(userId: String, following: Boolean) {
            // Passes 3 when following is true and -1 otherwise.
            viewUserProfile(userId, if (following) 3 else -1)
        }

        fun viewInNativeViewer(projectId: String) {
            // The progress shown here is hidden in the loadProject callback.
            showProgress(R.string.opening_in_viewer)
            // The callback holds the activity only weakly, so if the activity is gone by then,
            // hideProgress is skipped.
            val weakRef = WeakReference(this@NotificationsActivity)
            weakRef.get()?.let { activity ->
                loadProject(activity, projectId) {
                    weakRef.get()?.hideProgress()
                }
            }
        }
    }

    /**
     * Used only for actionable rows, whose layout includes both buttons.
     */
    private inner class ActionViewHolder(v: View) : ViewHolder(v) {
        init {
            // findViewById may return null; setOnClick then sets no listener.
            setOnClick(v.findViewById<View>(R.id.bDecline)) {
                respondToFollowRequest(this@NotificationsActivity, false)
            }
            setOnClick(v.findViewById<View>(R.id.bAccept)) {
                respondToFollowRequest(this@NotificationsActivity, true)
            }
        }
    }
}
