/*
 * Reads a PDF's page count, turns each failure code into a notification and stops, then finishes
 * by one of three paths: reusing a team document already in the queue, handling an offline upload
 * from the local path, or preprocessing and uploading the file. Page checks run before the limit
 * check, and both run before any queue or upload work. hardLimits sets both the import or
 * conversion mode and whether analytics events are logged.
 */
package com.dorderio.app.network

import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.activity.PdfPasswordActivity
import com.dorderio.app.model.FileAction
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.getPdfPageCount
import com.dorderio.app.utilities.mimeTypeFromExtension
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getResString
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.pendingIntentFlags
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun PdfUploadService.handlePdfBody(
    uri: String,
    name: String,
    knownPageCount: Int?,
    file: File,
    password: String,
    notificationId: Int,
    path: String,
    url: String?,
    intent: Intent,
    existingProject: Project?,
    prefs: SharedPreferences
) {
    showNotification(
        uri,
        getFormattedString(R.string.trying_to_read_s, name),
        apply = true,
        spinner = true
    )

    // A known page count skips opening the file. Otherwise the result of getPdfPageCount is
    // matched below, where -1, -2, 0 and -3 each stop the work.
    val pages = knownPageCount ?: getPdfPageCount(this, file, password)

    // The two flags are always opposite, so exactly one of import or conversion is passed to the
    // later calls.
    val forImport = hardLimits
    val forConversion = !hardLimits

    // With -1 and no password given, the user is asked for one. notificationId is the
    // PendingIntent request code, so each notification keeps its own intent, and the intent
    // carries the path plus the action's ordinal for PdfPasswordActivity.
    if (pages == -1 && password.isEmpty()) {
        if (hardLimits)
            Analytics.logEvent("Edit PDF WIP", mapOf("error" to "pending_password"))

        val fileAction = FileAction.ENTER_PASSWORD

        showFailure(
            retryIntent = null,
            uri,
            text = getResString(R.string.pdf_is_protected_by_a_password),
            heading = R.string.please_enter_password,
            fileAction,
            PendingIntent.getActivity(
                this, notificationId,
                newIntent(
                    this, PdfPasswordActivity::class.java,
                    "item" to path,
                    "index" to fileAction.ordinal,
                ),
                pendingIntentFlags()
            ),
        )

        return
    } else if (pages == -1) {
        if (hardLimits)
            Analytics.logEvent("Edit PDF WIP", mapOf("error" to "wrong_password"))

        val fileAction = FileAction.REENTER_PASSWORD

        showFailure(
            retryIntent = null,
            uri,
            text = getResString(R.string.wrong_password),
            heading = R.string.please_enter_password,
            fileAction,
            PendingIntent.getActivity(
                this, notificationId,
                newIntent(
                    this, PdfPasswordActivity::class.java,
                    "item" to path,
                    "index" to fileAction.ordinal
                ),
                pendingIntentFlags()
            )
        )

        return
    } else if (pages == -2 || pages == 0) {
        // The extension's MIME type picks the message: a non-PDF reuses the TTF prompt with "TTF"
        // replaced by "PDF", and a real PDF gets the read-error text.
        val notAPdf = file.extension.mimeTypeFromExtension != "application/pdf"

        if (hardLimits) {
            val error = if (notAPdf) "not_a_pdf" else "io_error"
            Analytics.logEvent(
                "Edit PDF fail",
                mapOf("error" to error)
            )
        }

        showUploadError(
            path = null,
            uri,
            messageFailed = getFormattedString(R.string.failed_to_upload_s, name),
            if (!notAPdf)
                getResString(R.string.unable_to_read_selected_pdf)
            else
                getResString(R.string.please_select_a_ttf_file).replace("TTF", "PDF"),
            fileAction = FileAction.UPLOAD_OTHER,
            submit = {},
        )

        return
    } else if (pages == -3) {
        if (hardLimits)
            Analytics.logEvent(
                "Edit PDF fail",
                mapOf("error" to "unsupported_xfa")
            )

        showFailure(
            retryIntent = null,
            uri,
            text = "Adobe LiveCycle Forms Designer",
            heading = R.string.unsupported_file_format,
            action = FileAction.CONTACT
        )

        return
    }

    // Limits are skipped for offline handling, and a true result from exceedsPdfLimits ends the
    // work here.
    if (!handleOffline && exceedsPdfLimits(hardLimits, pages, uri, file, sourceName, notificationId))
        return

    // The queue check runs on the IO dispatcher. When it succeeds, the existing url goes straight
    // to handleUploadedPdf, skipping preprocessing and upload.
    if (url != null && withContext(ioDispatcher) { isTeamDocumentAddedToQueue(prefs, url, forImport, forConversion) }) {
        handleUploadedPdf(url, path, name, pages, intent, intent)
        return
    }

    // Without a remote URL an offline upload is handled from the local path directly
    if (url == null && handleOffline) {
        handleUploadedPdf(path, path, name, pages, intent, intent)
        return
    }

    // A null result from preprocessing is reported as file_inaccessible below, with no upload
    // attempted.
    val preprocessedFile = withContext(ioDispatcher) {
        file.preprocessed(
            this@handlePdfBody,
            password,
            forImport,
            forConversion,
            prefs
        )
    }

    if (preprocessedFile != null) {
        // The callback gets the uploaded URL and finishes through the same handleUploadedPdf call
        // as the queued path.
        uploadPdf(intent, existingProject, preprocessedFile, path, forImport, forConversion, url, prefs) { uploadedUrl ->
            handleUploadedPdf(uploadedUrl, path, name, pages, intent, intent)
        }
    } else {
        if (hardLimits)
            Analytics.logEvent(
                "Edit PDF fail",
                mapOf("error" to "file_inaccessible")
            )

        showFailure(
            retryIntent = null,
            uri,
            text = getFormattedString(R.string.failed_to_upload_s, name),
            heading = R.string.unable_to_read_selected_pdf,
            action = FileAction.UPLOAD_OTHER
        )
    }
}
