/*
 * Cancels the notification whose id NotificationService.notificationId derives from the download
 * id's decimal string.
 */
package com.dorderio.app.network

import android.app.NotificationManager

private fun NotificationManager.onReceiveCancelNotification(downloadId: Long) {
    downloadId.toString().let { id ->
        cancel(NotificationService.notificationId(id))
    }
}
