/*
 * Handles the response to creating a design for an imported PDF and picks the next step of the
 * import. When the body carries an encoded id, it marks the project as created but not yet opened,
 * then compares the returned name and folder with the requested ones. A mismatch sends a PATCH
 * through FirestarterK, and FixNameAndFolderHandler receives that result. A match stores the
 * project and submits the PDF for import straight away. Without an id, it logs an analytics
 * failure and shows the failure notification with the retry intent.
 */
package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.AppConfig
import com.dorderio.app.model.LayoutFormat
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.activeCompanyIdBase
import com.dorderio.app.utilities.newJsonObject
import com.dorderio.app.utilities.toRequestBody
import com.dorderio.app.utilities.userPrefs
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.putBoolean
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

internal class CreateProjectHandler(
    private val name: String,
    private val folderId: Long,
    private val service: PdfImportService,
    private val prefs: SharedPreferences,
    private val url: String,
    private val userId: String,
    private val userToken: String,
    private val userHash: String,
    private val pageCount: Int,
    private val format: LayoutFormat,
    private val presentFonts: List<String>,
    private val unsafeFonts: List<String>,
    private val retryIntent: Intent
) : suspend (ApiResponse<JSONObject>) -> Unit {
    override suspend fun invoke(response: ApiResponse<JSONObject>) {
        val body = response.body

        // A body without encoded_id counts as a failure even with a success status. In that case
        // the status only chooses the analytics error label.
        if (body != null && body.has("encoded_id")) {
            val projectId = body.getString("encoded_id")
            userPrefs.putBoolean("userPrefsKeyProjectCreatedWithoutOpening_$projectId", true)
            val nameAfterCreation = body.optString("name")
            // A missing folder reads as 0, so a request for folder 0 matches it. optString gives
            // an empty string for a missing name, which differs from any non-empty requested name.
            val folderIdAfterCreation = body.optLong("folder", 0)

            // Either mismatch alone triggers the patch. For example, a returned folder 0 against a
            // requested folder 42 patches even when the names agree, and the PATCH body always
            // sends both name and folder.
            if (nameAfterCreation != name || folderIdAfterCreation != folderId) {
                // The created design didn't get the requested name or folder, so patch it before importing
                FirestarterK(
                    service.scope,
                    "brand/companies/${activeCompanyIdBase}/designs/$projectId",
                    newJsonObject()
                        .put("name", name)
                        .put("folder", folderId)
                        .toRequestBody(),
                    AppConfig.apiBaseUrl(),
                    method = MethodType.PATCH,
                    doNotAppendCredentials = false,
                    completion = FixNameAndFolderHandler(
                        service,
                        prefs,
                        projectId,
                        url,
                        userId,
                        userToken,
                        userHash,
                        name,
                        pageCount,
                        format,
                        presentFonts,
                        unsafeFonts,
                        retryIntent,
                        nameAfterCreation,
                        response,
                        folderIdAfterCreation,
                        folderId
                    )
                )
            } else {
                // These are the same two steps, in the same order, that FixNameAndFolderHandler
                // runs after a successful patch.
                service.storePdfProject(prefs, projectId, url)
                // format.code is asserted non-null, so a LayoutFormat without a code throws here
                // instead of submitting.
                service.submitPdfForImportWithParams(projectId, prefs, userId, userToken, userHash, name, url, pageCount, format.code!!, presentFonts, unsafeFonts, retryIntent)
            }
        } else {
            // For example, status 500 logs create_project_http_500, while any status that
            // isConnectionError accepts logs create_project_connection_error.
            Analytics.logEvent(
                "Edit PDF fail",
                mapOf("error" to (if (isConnectionError(response.statusCode)) "create_project_connection_error" else "create_project_http_${response.statusCode}"))
            )
            service.showFailure(
                retryIntent,
                url,
                getFormattedString(R.string.failed_to_import_s, name)
            )
        }
    }
}
