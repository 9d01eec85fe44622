/*
 * On click, shows the notification's project in the holder's native viewer; a null project id does
 * nothing.
 */
package com.dorderio.app.activity.main

import android.view.View
import com.dorderio.app.model.UserNotification

class OpenInViewerSpan(
    private val item: UserNotification,
    private val holder: NotificationsActivity.ViewHolder
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.viewInNativeViewer(item.projectId ?: return)
    }
}
