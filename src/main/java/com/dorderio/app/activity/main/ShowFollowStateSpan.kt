/*
 * On click, shows the notification's follow state for its user id; a null user id skips the
 * update.
 */
package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.model.UserNotification

class ShowFollowStateSpan(
    private val item: UserNotification,
    private val holder: NotificationsActivity.ViewHolder
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.showFollowState(item.userId ?: return, item.followState)
    }
}
