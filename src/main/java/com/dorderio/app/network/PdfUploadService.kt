package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences

import com.dorderio.app.model.FileAction
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.clearCachedUri
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.hasAnnotator
import com.dorderio.app.utilities.pdfFolder
import com.dorderio.app.utilities.registerUploadedPdf
import com.dorderio.app.utilities.runWithPdfTools
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getLong
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.decrypt
import com.dorderio.core.util.launchTask
import com.dorderio.wattpadcovers.R

import java.io.File

import kotlinx.coroutines.withContext

abstract class PdfUploadService(userPrefsStatusKey: String?, progressEvent: String?, successEvent: String?, failEvent: String?) : FileUploadService(userPrefsStatusKey, progressEvent, successEvent, failEvent) {
    companion object {
        const val REUPLOADING = "REUPLOADING"
    }
    
    override val overwriteExistingFile = true

    open val handleOffline = false

    open val hardLimits = false
    
    override val logUrl = false

    override val progressEventStatusHeading: String get() = progressHeading

    open val failureTitleId = R.string.failed_to_process_s

    protected abstract val upgradeReason: String
    
    /**
     * True while the current file is uploaded again in place of an earlier upload.
     */
    private var reuploading = false

    abstract fun handleUploadedPdf(
        url: String,
        path: String,
        name: String,
        pageCount: Int,
        intent: Intent,
        retryIntent: Intent? = null
    )

    override val contentUriFolder: File get() = pdfFolder()

    override fun handleIntent(intent: Intent) {
        // Read fresh for each intent, so a flag left from an earlier re-upload never carries over.
        // It defaults to false when the extra is absent.
        reuploading = intent.getBooleanExtra(REUPLOADING, false)

        val prefs = getPreferences()

        intent.getFile(prefs, false) { file ->
            runWithPdfTools {
                // The password that the PDF password screen keeps for this file, if any.
                val password = prefs.getString("prefsKeyPdfPasswordForPath_${file?.path}", null)?.let(::decrypt).orEmpty()
                handlePdf(file, file?.path.orEmpty(), password, file?.name.orEmpty(), intent.getStringExtra("item")?.takeIf { it.startsWith("http") }, intent, prefs)
            }
        }
    }

    /** Why an upgrade is offered when the file is over the limits. */
    val sourceName: String get() = upgradeReason

    /** Shows [text] on the notification of [uri], with a spinner while it waits. */
    fun showNotification(uri: String, text: String, apply: Boolean, spinner: Boolean) {
        if (apply) showProgress(uri, text, 0, indeterminate = spinner)
    }

    /** The file can't be uploaded: [messageFailed] and why ([message]), with [fileAction] to go on. */
    fun showUploadError(path: String?, uri: String, messageFailed: String, message: String, fileAction: FileAction, submit: () -> Unit) =
        showFailure(null, path ?: uri, messageFailed, message, fileAction)

    /** Whether the PDF at [url] was already uploaded for the same use, so it is taken as it is. */
    fun isTeamDocumentAddedToQueue(prefs: SharedPreferences, url: String, forImport: Boolean, forConversion: Boolean): Boolean =
        prefs.contains("prefsKeyPdfFilePathForUrl_$url") && prefs.getBoolean("prefsKeyPdfFlattenedForUrl_$url", false) == forImport &&
            prefs.getBoolean("prefsKeyPdfForConversionForUrl_$url", false) == forConversion

    override fun releaseUri(uri: String): Boolean {
        // A re-upload keeps its cached copy, so the cache is cleared only for a tracked task that
        // is not being re-uploaded.
        if (isOngoing(uri) && !reuploading) {
            clearCachedUri(uri)
        }

        return super.releaseUri(uri)
    }

    /**
     * Runs the base implementation without clearing the cached file.
     */
    protected fun acceptUri(uri: String): Boolean = super.releaseUri(uri)

    protected open fun acceptPath(
        path: String,
        intent: Intent
    ): Boolean = true

    private suspend fun handlePdf(
        file: File?,
        path: String,
        password: String,
        name: String,
        url: String?,
        intent: Intent,
        prefs: SharedPreferences,
        existingProject: Project? = null,
        knownPageCount: Int? =
            intent.getIntExtra("argPageCount", -1).takeIf { it >= 0 }
    ) {
        // The remote URL, when present, takes priority over the local path as the key for this
        // file.
        val uri = url ?: path

        val notificationId = NotificationService.getNotificationId(uri)

        // Only a non-empty file with a known path is processed further
        if (file != null && !withContext(backgroundDispatcher()) { file.length() == 0L } && path.isNotEmpty()) {
            // The upload runs as its own task in the service scope, so this call returns without
            // waiting for it.
            serviceScope.launchTask {
                handlePdfBody(uri, name, knownPageCount, file, password, notificationId, path, url, intent, existingProject, prefs)
            }

            return
        }

        // This failure is reported to analytics only when hard limits apply.
        if (hardLimits)
            Analytics.track("Edit PDF fail", mapOf("error" to "waiting_for_parser"))

        showFailure(
            null,
            path,
            getFormattedString(R.string.failed_to_upload_s, name),
            R.string.the_selected_file_seems_to_be_missing,
            FileAction.UPLOAD_OTHER
        )
    }

    suspend fun uploadPdf(
        intent: Intent,
        existingProject: Project?,
        file: File?,
        path: String,
        flattened: Boolean,
        forConversion: Boolean,
        reuploadedUrl: String? = null,
        prefs: SharedPreferences = getPreferences(),
        onSuccess: (url: String) -> Unit
    ) {
        // The flag is also written into the intent, so any later handling of this same intent
        // still treats it as a re-upload.
        if (reuploadedUrl != null) {
            reuploading = true
            intent.putExtra(REUPLOADING, true)
        }

        // The stored modified time is read only for a re-upload, keyed by the earlier URL. A first
        // upload passes 0.
        val modified = if (reuploadedUrl != null) prefs.getLong("prefsKeyPdfModified_$reuploadedUrl") else 0L

        upload(
            intent,
            file,
            "pdf",
            path,
            prefs,
            folder = "pdf",
            progressText = getFormattedString(if (!hardLimits && hasAnnotator) R.string.processing_s else R.string.uploading_s, file?.name.orEmpty()),
            onFailure = { error ->
                if (hardLimits)
                    Analytics.track("Edit PDF fail", mapOf("error" to error))
            },
            onSuccess = {
                registerUploadedPdf(
                    existingProject,
                    it,
                    path,
                    modified,
                    flattened,
                    forConversion,
                    reuploadedUrl,
                    prefs
                )

                onSuccess(it)
            }
        )
    }
}

/**
 * The file as the upload takes it: a PDF locked by [password] goes as an unlocked copy in the cache, which the
 * backend can read; null when the file can't be read.
 */
internal fun File.preprocessed(service: PdfUploadService, password: String, forImport: Boolean, forConversion: Boolean, prefs: SharedPreferences): File? =
    if (password.isEmpty()) takeIf { it.canRead() } else try {
        org.apache.pdfbox.Loader.loadPDF(this, password).use { pdf ->
            pdf.isAllSecurityToBeRemoved = true
            File(File(service.cacheDir, "unlocked_pdfs").apply { mkdirs() }, name).also { pdf.save(it) }
        }
    } catch (e: java.io.IOException) {
        null
    }
