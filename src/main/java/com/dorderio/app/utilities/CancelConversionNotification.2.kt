package com.dorderio.app.utilities

import android.content.Context

import androidx.core.app.NotificationManagerCompat

import com.dorderio.app.network.NotificationService
import com.dorderio.app.network.PdfConvertService
import com.dorderio.core.util.launchInContext
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.startServiceCompat

suspend fun cancelConversionNotification(context: Context, sourceUrl: String) {
    val notificationId = NotificationService.getNotificationId(sourceUrl)
    val fileNotificationServiceClass = PdfConvertService::class.java.name
    // Matched by class name, since the running services are listed as name strings.
    val running = fileNotificationServiceClass in NotificationService.getRunningServices()
    // True when PdfConvertService is recorded as the owner of this notification id.
    val hadPendingIntent = fileNotificationServiceClass == NotificationService.getNotificationServices()[notificationId]

    // Let the owning service cancel its own notification, otherwise cancel it directly
    if (running || hadPendingIntent) {
        // The cancel goes through the owning service as an extra keyed by the notification id.
        context.startServiceCompat(context.newIntent<PdfConvertService>(
            "NotificationService:Internal:CANCEL_NOTIFICATION" to notificationId
        ))
    } else {
        context.launchInContext(true) {
            NotificationManagerCompat.from(this).cancel(notificationId)
        }
    }
}
