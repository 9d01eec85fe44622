/*
 * Displays the indexed notification's follow state on its view holder, skipping notifications
 * whose owner uid is null.
 */
package com.dorderio.app.activity.main

class ShowFollowStateHandler(
        private val activity: NotificationsActivity,
        private val holder: NotificationsActivity.ViewHolder
) : (@ParameterName("i") Int) -> Unit {
    override fun invoke(i: Int) {
        val n = activity.items[i]

        n.ownerUid?.let { ownerUid ->
            holder.showFollowState(ownerUid, n.followState)
        }
    }
}
