package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.app.network.NotificationService
import com.dorderio.app.network.PdfExportService
import com.dorderio.core.util.launchCoroutine
import com.dorderio.core.util.launchActivity
import com.dorderio.core.util.newIntent

internal suspend fun Context.cancelConversionNotification(sourceUrl: String) {
    val n = sourceUrl.notificationIdFor
    val sn = PdfExportService::class.java.name
    // While the export service is running or owns this notification id, cancellation goes to it as
    // an intent; otherwise the notification is cancelled directly.
    if (sn in NotificationService.runningServiceNames || NotificationService.serviceNamesByNotificationId[n] == sn)
        launchActivity(newIntent(PdfExportService::class.java, "NotificationService:Internal:CANCEL_NOTIFICATION" to n))
    else
        launchCoroutine(true) { NotificationService.cancelNotification(n) }
}
