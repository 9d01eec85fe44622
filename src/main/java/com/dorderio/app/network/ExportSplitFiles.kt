/*
 * Registers each split file as a completed download with the system DownloadManager, labelled with
 * the export format's description and MIME type.
 */
package com.dorderio.app.network

import android.app.DownloadManager
import com.dorderio.app.utilities.ExportFormat
import com.dorderio.app.utilities.mimeTypeFromExtension
import com.dorderio.core.util.DownloadManagerUtils
import java.io.File

suspend fun PdfExportService.exportSplitFiles(splitFiles: Array<File>, format: ExportFormat) {
    val downloadManager: DownloadManager = DownloadManagerUtils.getDownloadManager(this)

    for (file in splitFiles)
        // The !! throws if the format's extension maps to no MIME type.
        OnDownload.addCompletedDownload(downloadManager, file, description = format.downloadDescription(), mimeType = mimeTypeFromExtension(format.fileExtension())!!)
}
