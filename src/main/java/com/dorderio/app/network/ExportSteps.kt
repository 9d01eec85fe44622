package com.dorderio.app.network

import android.content.SharedPreferences
import android.os.Environment
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.ExportFormat
import com.dorderio.app.utilities.toMimeType
import com.dorderio.core.base.externalDirectory
import com.dorderio.core.base.save
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.io.File

// The steps of an export that [ExportCoroutine] runs beside the backend's.

/** Whether [file] is there with content. */
internal fun fileExistsOnDisk(file: File): Boolean = file.exists() && file.length() > 0L

/** Copies the [files] converted on the device to the downloads folder and lists them among the downloads. */
internal suspend fun exportFilesLocally(service: PdfExportService, files: List<File>, format: ExportFormat) {
    val folder = service.externalDirectory(Environment.DIRECTORY_DOWNLOADS)
    for (file in files) {
        val target = File(folder, file.name)
        file.copyTo(target, overwrite = true)
        OnDownload.addCompletedDownloadFromContext(service, target, mimeType = target.extension.toMimeType())
    }
}

/** Forgets what was kept to share the result of request [requestId] once it was downloaded. */
internal fun cleanupExport(prefs: SharedPreferences, requestId: String) = save(prefs, "prefsKeyShareAfterDownload_$requestId")

/** What handles the backend's answer to the export request: [PdfExportService.handleExportResponse]. */
internal fun exportAndReport(
    service: PdfExportService, intent: android.content.Intent, url: String, name: String, format: ExportFormat,
    prefs: SharedPreferences, scope: CoroutineScope, splitWhenDone: Boolean, project: Project?, pages: IntArray,
    downloadRequestId: String, zip: Boolean, zipUnzip: Boolean
): suspend (ApiResponse<JSONObject>) -> Unit = { response ->
    service.handleExportResponse(response, intent, url, name, format, prefs, scope, splitWhenDone, project, pages, downloadRequestId, zip, zipUnzip)
}
