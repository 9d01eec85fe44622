/*
 * Finishes a PDF import after an attempt to patch a newly created design's name and folder. An
 * HTTP 200 from the patch continues the import exactly as CreateProjectHandler does when no patch
 * was needed. Any other status is classified by which original value was wrong, logged to
 * analytics and reported as an error carrying the patch status and body. A failure notification
 * then offers the retry intent. The values returned at creation, passed in beside everything
 * needed to submit the import, drive that classification.
 */
package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.utilities.Analytics
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.logError
import com.dorderio.core.util.logWarning
import com.dorderio.wattpadcovers.R
import java.net.HttpURLConnection
import org.json.JSONObject

internal class FixNameAndFolderHandler(
    private val service: PdfImportService,
    private val prefs: SharedPreferences,
    private val projectId: String,
    private val url: String,
    private val userId: String,
    private val userToken: String,
    private val userHash: String,
    private val name: String,
    private val pageCount: Int,
    private val format: LayoutFormat,
    private val presentFonts: List<String>,
    private val unsafeFonts: List<String>,
    private val retryIntent: Intent,
    private val nameAfterCreation: String?,
    private val originalResponse: ApiResponse<JSONObject>,
    private val folderIdAfterCreation: Long,
    private val folderId: Long
) : suspend (ApiResponse<JSONObject>) -> Unit {
    /**
     * Only 200 counts as success, so any other 2xx code such as 204 falls into the failure branch.
     */
    override suspend fun invoke(fixResult: ApiResponse<JSONObject>) {
        if (fixResult.statusCode == HttpURLConnection.HTTP_OK) {
            service.storePdfProject(prefs, projectId, url)
            service.submitPdfForImportWithParams(projectId, prefs, userId, userToken, userHash, name, url, pageCount, format.code!!, presentFonts, unsafeFonts, retryIntent)
        } else {
            val message: String
            // The property is copied into a local so the null check smart-casts it. A non-null
            // returned name that differs from the requested one means the server assigned a
            // different name.
            val s0 = nameAfterCreation
            if (s0 != null && s0 != name) {
                logWarning("Failed to import PDF because the returned 'name' ($nameAfterCreation) doesn't match the PDF file name ($name) and trying to fix the name failed with status ${fixResult.statusCode} - ${fixResult.body}")
                Analytics.logEvent(
                    "Edit PDF fail",
                    mapOf("error" to (if (!fixResult.isConnectionError) "fix_name_http_${fixResult.statusCode}" else "fix_name_connection_error"))
                )
                message = "Failed to import PDF because the returned 'name' doesn't match the PDF file name and trying to fix the name failed with status ${fixResult.statusCode} - ${fixResult.body}"
            } else if (nameAfterCreation != name) {
                Analytics.logEvent(
                    "Edit PDF fail",
                    mapOf("error" to (if (!fixResult.isConnectionError) "fix_name_http_${fixResult.statusCode}" else "fix_name_connection_error"))
                )
                message = "Failed to import PDF because no 'name' was returned and trying to fix the name failed with status ${fixResult.statusCode} - ${fixResult.body}"
            } else if (originalResponse.body!!.has("folder")) {
                logWarning("Failed to import PDF because the returned 'folder' ($folderIdAfterCreation) doesn't match the PDF folder ($folderId) and trying to fix the folder failed with status ${fixResult.statusCode} - ${fixResult.body}")
                Analytics.logEvent(
                    "Edit PDF fail",
                    mapOf("error" to (if (!fixResult.isConnectionError) "fix_folder_http_${fixResult.statusCode}" else "fix_folder_connection_error"))
                )
                message = "Failed to import PDF because the returned 'folder' doesn't match the PDF folder and trying to fix the folder failed with status ${fixResult.statusCode} - ${fixResult.body}"
            } else {
                Analytics.logEvent(
                    "Edit PDF fail",
                    mapOf("error" to (if (!fixResult.isConnectionError) "fix_folder_http_${fixResult.statusCode}" else "fix_folder_connection_error"))
                )
                message = "Failed to import PDF because no 'folder' was returned and trying to fix the folder failed with status ${fixResult.statusCode} - ${fixResult.body}"
            }

            // Every failure branch reaches this error log. Only the two branches that had a
            // returned value also logged a warning above.
            logError(Exception(message))
            service.showFailure(
                retryIntent,
                url,
                getFormattedString(R.string.failed_to_import_s, name)
            )
        }
    }
}
