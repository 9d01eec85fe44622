/*
 * Posts a status event for an exported file, passing null for the third and fourth arguments.
 */
package com.dorderio.app.utilities

import com.dorderio.app.network.FileNotificationService

suspend fun postExportedFile(exportedUrl: String, targetFileName: String, exportFormat: ExportFormat) {
    FileNotificationService.postStatusEvent(
        exportedUrl,
        targetFileName,
        null,
        null,
        exportedUrl.endsWith(".zip") || exportFormat.isZipped()
    )
}
