/*
 * Forwards an export failure's URL and target file name unchanged to
 * FileNotificationService.postDownloadFailure.
 */
package com.dorderio.app.utilities

import com.dorderio.app.network.FileNotificationService

suspend fun postExportFailure(exportedUrl: String, targetFileName: String) {
    FileNotificationService.postDownloadFailure(exportedUrl, targetFileName)
}
