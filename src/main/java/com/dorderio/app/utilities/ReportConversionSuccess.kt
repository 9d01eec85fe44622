/*
 * Posts a conversion success as a status event whose last argument is always true, the slot that
 * postExportedFile fills with its zip check.
 */
package com.dorderio.app.utilities

import com.dorderio.app.network.FileNotificationService

suspend fun reportConversionSuccess(targetUrl: String, sourceName: String) {
    FileNotificationService.postStatusEvent(targetUrl, sourceName, null, null, true)
}
