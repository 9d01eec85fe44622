/*
 * Cancels the notification tied to a conversion's source URL, for either the export service or the
 * convert service. Each function turns the URL into a notification id. It then checks whether the
 * owning service is running, or whether NotificationService records that service as the owner of
 * that id. If either holds, it sends that service an intent carrying the cancel key and the id, so
 * the service clears the notification itself. Otherwise it cancels the id directly in a launched
 * coroutine.
 */
package com.dorderio.app.utilities

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.dorderio.app.network.PdfConvertService
import com.dorderio.core.util.launchInContext
import com.dorderio.core.util.startServiceCompat
import com.dorderio.app.network.NotificationService
import com.dorderio.app.network.PdfExportService
import com.dorderio.core.util.launchCoroutine
import com.dorderio.core.util.launchActivity
import com.dorderio.core.util.newIntent

internal suspend fun Context.cancelConversionNotification(sourceUrl: String) {
    val n = sourceUrl.notificationIdFor
    val sn = PdfExportService::class.java.name
    // Either condition routes the cancel through the service, so a notification that the map still
    // assigns to this service goes to it even when it is not running.
    if (sn in NotificationService.runningServiceNames || NotificationService.serviceNamesByNotificationId[n] == sn)
        startServiceCompat(newIntent(PdfExportService::class.java, "NotificationService:Internal:CANCEL_NOTIFICATION" to n))
    else
        launchCoroutine(true) { NotificationService.cancelNotification(n) }
}

/**
 * The same for a conversion by PdfConvertService.
 */
@JvmName("cancelConvertServiceNotification")
suspend fun cancelConversionNotification(context: Context, sourceUrl: String) {
    val notificationId = NotificationService.getNotificationId(sourceUrl)
    val fileNotificationServiceClass = PdfConvertService::class.java.name
    val running = fileNotificationServiceClass in NotificationService.getRunningServices()
    val hadPendingIntent = fileNotificationServiceClass == NotificationService.getNotificationServices()[notificationId]

    // Let the owning service cancel its own notification, otherwise cancel it directly
    if (running || hadPendingIntent) {
        context.startServiceCompat(context.newIntent<PdfConvertService>(
            "NotificationService:Internal:CANCEL_NOTIFICATION" to notificationId
        ))
    } else {
        context.launchInContext(true) {
            NotificationManagerCompat.from(this).cancel(notificationId)
        }
    }
}
