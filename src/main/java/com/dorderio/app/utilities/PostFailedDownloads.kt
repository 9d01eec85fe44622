/*
 * Reports a whole batch of failed downloads through one postDownloadFailure call.
 */
package com.dorderio.app.utilities

import com.dorderio.app.network.FileNotificationService

suspend fun postFailedDownloads(failedDownloads: Map<String, String>) {
    FileNotificationService.postDownloadFailure(
        failedDownloads.keys.joinToString(),
        failedDownloads.values.joinToString()
    )
}
