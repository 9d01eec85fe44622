package com.dorderio.app.network

import android.content.Context
import com.dorderio.app.model.Event
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R

/**
 * Shows a toast asking the user to check their notifications for the requested download,
 * then posts the file downloaded event.
 */
internal suspend fun showRequestedDownloadToast(context: Context) {
    toast(context, R.string.check_your_notifications_for_requested_download)
    // Sent right after the toast, while the file itself is announced through a notification.
    Event("cmdFileDownloaded").send()
}
