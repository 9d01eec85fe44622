package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.app.network.NotificationService
import com.dorderio.app.network.PdfMergeService
import com.dorderio.core.util.launchCoroutine
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startServiceCompat

/**
 * The id is derived from url, so it matches the one used when that merge notification was posted.
 */
suspend fun cancelMergeNotification(context: Context, url: String) {
    val n = NotificationService.notificationIdFor(url)

    val serviceClassName = PdfMergeService::class.java.name

    // Unless the service is running or owns the notification it will not handle the cancellation request, so the notification is cancelled directly
    if (serviceClassName in NotificationService.runningServiceNames() || NotificationService.notificationServiceNames()[n] == serviceClassName) {
        // The service gets the id under its internal cancel key and handles the cancellation
        // itself.
        context.startServiceCompat(
            newIntent(
                context,
                PdfMergeService::class.java,
                "NotificationService:Internal:CANCEL_NOTIFICATION" to n
            )
        )
    } else {
        context.launchCoroutine(true) {
            cancelNotification(n)
        }
    }
}
