/*
 * Completes a PDF merge for a list of projects. Its invoke receives the merged file, or null on
 * failure. On success it records the file as a download and as a new project off the main thread,
 * posts a file-downloaded event, and then updates the notification.
 */
package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences

import com.dorderio.app.model.Event
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.model.Project
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.listToJson
import com.dorderio.wattpadcovers.R

import java.io.File

import kotlinx.coroutines.withContext

class MergedPdfHandler internal constructor(
    private val projects: List<Project>,
    val service: PdfMergeService,
    val intent: Intent,
    val prefs: SharedPreferences
) : suspend (File?) -> Unit {
    override suspend fun invoke(file: File?) {
        // Null means the merge produced no file; first() throws if projects is empty.
        if (file == null) {
            service.showNotification(intent, projects.first().linkUrl, getFormattedString(R.string.failed_to_process_s, "PDF"), action = FileAction.CONTACT)
        } else {
            // Registers the merged file as a completed download and creates a project for it
            val completedDlUrl = withContext(ioDispatcher) {
                OnDownload.addCompletedDownloadFromContext(
                    service,
                    file,
                    description = getString(R.string.merge_pdfs),
                    mimeType = "application/pdf"
                )

                Project.createProject(file.path, service, prefs).linkUrl
            }

            // Posted only after the IO block returns, so the file is already registered; the
            // payload carries its path as a one-element JSON list.
            Event(
                "cmdFileDownloaded",
                FileDownloadData(
                    "cmdFileDownloaded",
                    projects.toString(),
                    0, 100, false, true,
                    "${getString(R.string.finished)}\n${file.name}",
                    FileAction.OPEN, listToJson(listOf(file.path), StringListTypeToken())
                )
            ).post()

            // Uses the same projects.toString() string passed to the event, and becomes cancelable
            // once the merge has finished.
            service.updateNotification(projects.toString(), cancelable = true)
        }
    }
}
