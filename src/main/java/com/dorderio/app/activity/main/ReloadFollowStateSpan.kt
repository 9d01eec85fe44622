/*
 * On click, refreshes the holder's follow display for its own actor id, using the notification's
 * follow state.
 */
package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.model.UserNotification

class ReloadFollowStateSpan(
    private val holder: NotificationsActivity.ViewHolder,
    private val item: UserNotification
) : (View) -> Unit {
    override fun invoke(view: View) =
        holder.showFollowState(holder.actorId, item.followState)
}
