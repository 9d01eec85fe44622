/*
 * Decides what the upload service does after pinging the server for a document's URL, based on the
 * HTTP status code. On OK it uploads the local copy if that copy exists, and otherwise reads the
 * PDF back from the server through the given connection and uploads that instead. On forbidden it
 * reuploads the local file, but only if the last reupload for that URL is old enough. A missing
 * file or any other status ends in a failure notification. It returns true only when the server
 * read was started, because that read finishes later in a callback.
 */
package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.AppConfig
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.readPdf
import com.dorderio.core.base.cachedString
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getLong
import com.dorderio.core.util.ioDispatcher
import com.dorderio.wattpadcovers.R
import java.io.File
import java.net.HttpURLConnection
import kotlinx.coroutines.withContext

private suspend fun PdfUploadService.handleIntentPingResult(
    file: File?,
    url: String,
    name: String,
    prefs: SharedPreferences,
    path: String?,
    password: String?,
    intent: Intent,
    connection: HttpURLConnection?,
    result: Int?
): Boolean {
    when {
        // The server still has the file: upload the local copy if it exists, else read it back from the server
        result == HttpURLConnection.HTTP_OK -> if (file != null && !withContext(ioDispatcher) { !file.exists() }) {
            uploadPdf(file, path, password, name, url, intent, prefs)
            return false
        }
        result == HttpURLConnection.HTTP_FORBIDDEN -> {
            if (file == null || withContext(ioDispatcher) { !file.exists() }) {
                if (hardLimits)
                    Analytics.track("Edit PDF fail", mapOf("error" to "missing_file"))

                showFailureWithTitle(null, url, R.string.please_upload_the_file_again.cachedString, R.string.the_selected_file_seems_to_be_missing, FileAction.UPLOAD_AGAIN)
                return false
            }

            // Milliseconds since the stored reupload time for this URL; the key includes the URL,
            // so each document is throttled on its own.
            val timeSinceLastUpload = System.currentTimeMillis() - prefs.getLong("prefsKeyLastReuploadForUrl_$url")

            // Only reupload if the last reupload for this URL is not too recent
            if (timeSinceLastUpload >= AppConfig.minReuploadInterval) {
                // Marks both the service and the intent as reuploading, then passes a null URL
                // instead of the current one to uploadPdf.
                reuploading = true
                intent.putExtra("REUPLOADING", true)
                uploadPdf(file, path, password, name, null, intent, prefs)
                return false
            } else {
                if (hardLimits)
                    Analytics.track("Edit PDF fail", mapOf("error" to "missing_remote_file"))

                showFailure(null, url, getFormattedString(R.string.something_went_wrong_please_contact_s, Constants.supportContact), action = FileAction.CONTACT)
                return false
            }
        }
        else -> {
            if (hardLimits)
                Analytics.track("Edit PDF fail", mapOf("error" to "ping_http_$result"))

            // The failure title is built from failureTitleId and the file name, and this is the
            // only failure here that is given the intent.
            showFailure(intent, url, getFormattedString(failureTitleId, name))
            return false
        }
    }

    showProgress(url, getFormattedString(R.string.trying_to_read_s, name), indeterminate = true, ongoing = true)

    readPdf(Project.fromUrl(url, prefs, name), true, connection) { project ->
        if (project != null) {
            cancelNotification(url)

            // The project read from the server supplies the path and the page count, and the
            // password is passed as an empty string.
            uploadPdf(File(project.path), project.path, "", name, url, intent, prefs, project, project.pageCount)
        } else {
            if (hardLimits)
                Analytics.track("Edit PDF fail", mapOf("error" to "missing_file"))

            showFailureWithTitle(intent, url, R.string.to_fix_this_please_download_a_copy_from_the_server.cachedString, R.string.the_selected_file_seems_to_be_missing)
        }
    }

    return true
}
