/*
 * Copies each Uri from a merge event into the PDF folder and, only if every copy succeeds, clears
 * the status and merges the copies into one PDF. The first copy that fails stops the loop and
 * records a failure status instead. ReportMergeProgress is called with file names during copying,
 * and ReportMergeFailure is handed to mergePdfs.
 */
package com.dorderio.app.fragments

import android.content.SharedPreferences
import android.net.Uri

import com.dorderio.app.model.Event
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.mergePdfs
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.core.util.fileFrom
import com.dorderio.core.util.ioDispatcher
import com.dorderio.wattpadcovers.R

import java.io.File

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.withContext

suspend fun ConvertFiles.convertEventFiles(event: Event) {
    // The folder is looked up on the IO dispatcher; when it is null, the function ends without
    // setting any status.
    val folder = withContext(ioDispatcher) { folderOrNull }

    if (folder == null)
        return

    val uris = event.obj as List<Uri>
    var failedUri: Uri? = null
    // Each copied File maps to the optional path fileFrom returns beside it. Because mutableMapOf
    // keeps insertion order, iteration follows the order of uris.
    val filesAndInaccessibleExternalPaths: MutableMap<File, String?> = mutableMapOf()
    val userPrefs: SharedPreferences = getPreferences()

    for (uri in uris) {
        // A fresh counter is made for each Uri and shared with that Uri's progress callback.
        val pageCount = Ref.IntRef()
        // Returns silently, setting no status, if the activity is gone.
        val host = activity ?: return
        // With overwrite = true, a file of the same name already in the folder is replaced.
        val pair = host.fileFrom(host.intent, uri, folder, overwrite = true, updateProgressDialog = { name ->
            ReportMergeProgress(this@convertEventFiles, uri, pageCount, uris)(host, name)
        })

        // A file that could not be copied stops the merge and is reported as a failure
        val file = pair.first
        if (file == null) {
            failedUri = uri
            break
        }
        filesAndInaccessibleExternalPaths[file] = pair.second
    }

    if (failedUri != null) {
        val name = failedUri.toString()

        // The failure status carries the failed Uri's text as its name, plus a two-line message.
        setStatus(FileDownloadData(
            "cmdPdfMergeFail", name, 0, 0, true, false,
            getFormattedString(R.string.failed_to_process_s, "PDF") + "\n" +
                    getString2(R.string.the_selected_file_seems_to_be_missing)
        ), track = true)
    } else {
        // The status is cleared before the merge starts, even if toolbarActivity turns out to be
        // null and no merge runs.
        setStatus(null, track = true)

        toolbarActivity?.let {
            mergePdfs(it, filesAndInaccessibleExternalPaths, source, userPrefs, ReportMergeFailure(this@convertEventFiles))
        }
    }
}
