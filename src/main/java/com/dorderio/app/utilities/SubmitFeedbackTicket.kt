/*
 * Builds a feedback ticket payload in a shared JSONObject, starts uploads for any attachments that
 * exist, and then sends the ticket as a note or through the fallback path. Each upload stores the
 * value returned by uploadFileToS3 under its key. Its callback passes the upload state, URL and
 * fallback flag to submitFeedbackWithUpload with that same key. joData is shared by every
 * callback, so later writes by those callbacks can change what it holds. The timeout list and the
 * reply status are handled synchronously, right after the uploads have been started.
 */
package com.dorderio.app.utilities

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.dorderio.app.AppConfig
import com.dorderio.app.model.Project
import com.dorderio.app.network.ApiResponse
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getLong
import com.dorderio.core.util.launchScope
import com.dorderio.core.util.logError
import com.dorderio.core.util.logWarning
import java.io.File
import org.json.JSONObject

private fun submitFeedbackTicket(
    joData: JSONObject,
    email: String?,
    accountEmail: String?,
    screenshot: File?,
    scope: LifecycleCoroutineScope,
    fileType: String?,
    folder: String,
    editorLog: File?,
    recentRollingLog: File,
    olderRollingLog: File,
    crashedPdfProject: Project?,
    externalTimeout: Boolean,
    externalPingUrl: String,
    internalTimeout: Boolean,
    internalPingUrl: String,
    weBrandTimeout: Boolean,
    cloudFrontTimeout: Boolean,
    s3Timeout: Boolean,
    response: ApiResponse<JSONObject>,
    ctx: Context,
    joParams: JSONObject,
    supportRequestType: Support,
    subject: String?,
    comment: String?,
    sendFallbackToPremium: Boolean,
    ticketId: String?
) {
    joData.put("email", email)

    // The account email is stored only when it differs from the entered email, so a null entered
    // email with a non-null account email still records account_email.
    if (email != accountEmail)
        joData.put("account_email", accountEmail)

    // The safe call makes a null screenshot count the same as a missing file.
    if (screenshot?.exists() == true) {
        joData.put(
            "screenshot",
            scope.uploadFileToS3(
                screenshot,
                fileType,
                folder
            ) { state, url, _, fallback ->
                submitFeedbackWithUpload(
                    joData,
                    ctx,
                    ticketId,
                    joParams,
                    supportRequestType,
                    sendFallbackToPremium,
                    state,
                    url,
                    fallback,
                    "screenshot"
                )
            }
        )
    }

    if (editorLog != null && editorLog.exists()) {
        joData.put(
            "editorLog",
            scope.uploadFileToS3(
                editorLog,
                fileType,
                folder
            ) { state, url, _, fallback ->
                submitFeedbackWithUpload(
                    joData,
                    ctx,
                    ticketId,
                    joParams,
                    supportRequestType,
                    sendFallbackToPremium,
                    state,
                    url,
                    fallback,
                    "editorLog"
                )
            }
        )
    }

    // Both rolling logs are uploaded from a temp copy made by copyUriToTempFile rather than from
    // the log file itself.
    if (recentRollingLog.exists()) {
        joData.put(
            "rollingLogRecent",
            scope.uploadFileToS3(
                recentRollingLog.copyUriToTempFile(),
                fileType,
                folder
            ) { state, url, _, fallback ->
                submitFeedbackWithUpload(
                    joData,
                    ctx,
                    ticketId,
                    joParams,
                    supportRequestType,
                    sendFallbackToPremium,
                    state,
                    url,
                    fallback,
                    "rollingLogRecent"
                )
            }
        )
    }

    if (olderRollingLog.exists()) {
        joData.put(
            "rollingLogOlder",
            scope.uploadFileToS3(
                olderRollingLog.copyUriToTempFile(),
                fileType,
                folder
            ) { state, url, _, fallback ->
                submitFeedbackWithUpload(
                    joData,
                    ctx,
                    ticketId,
                    joParams,
                    supportRequestType,
                    sendFallbackToPremium,
                    state,
                    url,
                    fallback,
                    "rollingLogOlder"
                )
            }
        )
    }

    // The PDF step is skipped when joData already has a crashed_pdf entry. joData.getString throws
    // a JSONException when project_consent is absent, so that key must be set before this call.
    if (crashedPdfProject != null && !joData.has("crashed_pdf") && File(crashedPdfProject.path).exists()) {
        val consentToUseProjectPdf = joData.getString("project_consent") != "forbidden"

        // Without consent the PDF is not uploaded, and its URL is neither stored in joData nor
        // passed to submitFeedbackWithUpload.
        val crashedPdfUrl = if (!consentToUseProjectPdf) null else scope.uploadFileToS3(
            File(crashedPdfProject.path),
            fileType,
            "pdf",
            false,
            "pdf"
        ) { state, url, _, fallback ->
            scope.launchScope {
                // The warning is logged for every upload state, not just on completion.
                logWarning("Crashed PDF: ${url.hideUrlIfEncryptedVersionExists()}")

                if (consentToUseProjectPdf) {
                    submitFeedbackWithUpload(
                        joData,
                        ctx,
                        ticketId,
                        joParams,
                        supportRequestType,
                        sendFallbackToPremium,
                        state,
                        url.hideUrl(),
                        fallback,
                        "crashed_pdf"
                    )
                }

                // Once the PDF is uploaded, send the recent rolling log again as well
                if (state == FileUpload.COMPLETED) {
                    // This second upload reports with the fallback argument forced to true,
                    // whatever fallback the PDF upload reported.
                    scope.uploadFileToS3(
                        recentRollingLog.copyUriToTempFile(),
                        fileType,
                        folder
                    ) { logState, logUrl, _, _ ->
                        submitFeedbackWithUpload(
                            joData,
                            ctx,
                            ticketId,
                            joParams,
                            supportRequestType,
                            sendFallbackToPremium,
                            logState,
                            logUrl,
                            true,
                            "rollingLogRecent"
                        )
                    }
                }
            }
        }

        if (consentToUseProjectPdf) {
            joData.put("crashed_pdf", crashedPdfUrl?.hideUrl())
        }
    }

    // An endpoint is listed when its flag is set or when its stored last-timeout time is under
    // five minutes (300,000 ms) old. For example, a timeout stored 240,000 ms ago is listed, while
    // one stored 300,000 ms ago is not.
    val timeouts = arrayListOf<String?>().apply {
        if (externalTimeout || System.currentTimeMillis() - getDefaultPrefs().getLong("prefsKeyLastExternalTimeout") < 5 * 60_000)
            add(externalPingUrl)
        if (internalTimeout || System.currentTimeMillis() - getDefaultPrefs().getLong("prefsKeyLastInternalTimeout") < 5 * 60_000)
            add(internalPingUrl)
        if (weBrandTimeout || System.currentTimeMillis() - getDefaultPrefs().getLong("prefsKeyLastWeBrandTimeout") < 5 * 60_000)
            add(AppConfig.weBrandPingUrl)
        if (cloudFrontTimeout || System.currentTimeMillis() - getDefaultPrefs().getLong("prefsKeyLastCloudFrontTimeout") < 5 * 60_000)
            add("CloudFront")
        if (s3Timeout || System.currentTimeMillis() - getDefaultPrefs().getLong("prefsKeyLastS3Timeout") < 5 * 60_000)
            add("S3")
    }
    // joinToString uses its default ", " separator, for example "CloudFront, S3". The key is
    // omitted entirely when nothing timed out.
    if (timeouts.isNotEmpty())
        joData.put("timeouts", timeouts.joinToString())

    // Any status of 300 or above sends the fallback ticket, whether or not a ticket id was
    // returned.
    if (response.statusCode >= 300) {
        submitFallbackFeedback(ctx, joData, joParams, supportRequestType, subject, comment, sendFallbackToPremium)
    } else if (ticketId != null) {
        val noteBuilder = StringBuilder()

        // Each key becomes one "name: value <br/>" line. The note reflects joData as it stands at
        // this point, including the values that uploadFileToS3 returned, but not any changes a
        // callback makes afterwards.
        for (name in joData.keys()) {
            noteBuilder.append("$name: ").append(joData.get(name)).append(" <br/>").appendLine()
        }

        submitNoteWrapper(
            ctx, ticketId, joData, joParams, noteBuilder.toString(), supportRequestType, subject, comment, sendFallbackToPremium
        )
    } else {
        // A successful status without a ticket id is logged with its status and body, and the
        // feedback is still sent through the fallback path.
        logError(Exception("Failed to parse ticket data: ${response.statusCode}, ${response.body}"))
        submitFallbackFeedback(ctx, joData, joParams, supportRequestType, subject, comment, sendFallbackToPremium)
    }
}
