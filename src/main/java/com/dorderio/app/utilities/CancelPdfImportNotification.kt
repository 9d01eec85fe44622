package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.app.activity.isInNotificationList
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.network.NotificationService
import com.dorderio.app.network.PdfImportService
import com.dorderio.core.util.launchCoroutine
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startServiceCompat

/**
 * The id comes from status itself, not from a URL as for merges.
 */
suspend fun cancelPdfImportNotification(context: Context, status: FileDownloadData) {
    val n = status.notificationId

    val serviceClassName = PdfImportService::class.java.name

    // Unless the service is running or owns the notification it will not handle the cancellation request, so the notification is cancelled directly
    if (NotificationService.isInNotificationList(serviceClassName) || NotificationService.notificationServiceNames()[n] == serviceClassName) {
        // PdfImportService gets the id under its internal cancel key and handles the cancellation
        // itself.
        context.startServiceCompat(
            newIntent(
                context,
                PdfImportService::class.java,
                "NotificationService:Internal:CANCEL_NOTIFICATION" to n
            )
        )
    } else {
        context.launchCoroutine(true) {
            cancelNotification(n)
        }
    }
}
