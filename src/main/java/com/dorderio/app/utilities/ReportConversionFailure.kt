/*
 * Posts a conversion failure through postDownloadFailure and then always returns false.
 */
package com.dorderio.app.utilities

import com.dorderio.app.network.FileNotificationService

suspend fun reportConversionFailure(targetUrl: String, sourceName: String): Boolean {
    FileNotificationService.postDownloadFailure(targetUrl, sourceName)
    return false
}
