package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.model.Notification2

class ShowFollowStateSpan(
    private val item: Notification2,
    private val holder: NotificationsActivity.ViewHolder
) : (View) -> Unit {
    /**
     * The click is ignored without a user id; the item's stored follow state is passed along.
     */
    override fun invoke(view: View) {
        holder.showFollowState(item.userId ?: return, item.followState)
    }
}
