/*
 * Cancels the notification keyed by the download ID's decimal string.
 */
package com.dorderio.app.network

fun DownloadMonitorService.keepMonitoring(downloadId: Long) {
    cancelNotification(downloadId.toString())
}
