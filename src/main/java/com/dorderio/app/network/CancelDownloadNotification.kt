/*
 * Cancels a download's notification; a null id is looked up as the text "null".
 */
package com.dorderio.app.network

import android.app.NotificationManager

fun NotificationManager.cancelDownloadNotification(downloadId: Long?) {
    cancel(NotificationService.notificationId(downloadId.toString()))
}
