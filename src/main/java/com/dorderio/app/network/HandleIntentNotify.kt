/*
 * Cancels the notification identified by the original download ID in string form.
 */
package com.dorderio.app.network

internal suspend fun DownloadMonitorService.handleIntentNotify(originalDownloadId: Long) {
    cancelNotification("$originalDownloadId")
}
