/*
 * Resolves a local file from an intent and uploads it, reporting progress, success and failure
 * through the notification helpers this class inherits. handleIntent calls getFile, which finds or
 * fetches the file on serviceScope, and then passes it to upload, which either reuses a stored
 * link or calls uploadFileToS3. Shared preferences tie each uploaded URL to its path and name and
 * each path to its URL, so a later request for the same path can skip the upload. Each step
 * continues only while cancelNotification for the notification key returns false, so cancelling
 * the notification ends the chain.
 */
package com.dorderio.app.network

import android.content.Intent
import android.content.SharedPreferences
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.FileUpload
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.pingForExistingLink
import com.dorderio.app.utilities.uploadFileToS3
import com.dorderio.core.base.editor
import com.dorderio.core.base.getCacheDirectory
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString
import com.dorderio.core.base.putString
import com.dorderio.core.base.remove
import com.dorderio.core.util.dataUri
import com.dorderio.core.util.decodeItem
import com.dorderio.core.util.fileDispatcher
import com.dorderio.core.util.fileFrom
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.isHttpUrl
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.runOnUiThread
import com.dorderio.core.util.showToastRes
import com.dorderio.core.util.stringToUri
import com.dorderio.wattpadcovers.R
import java.net.HttpURLConnection
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Service that uploads a file given by an intent and reports progress, success and failure through notifications.
 */
open class FileUploadService(
    userPrefsStatusKey: String? = null,
    progressEvent: String? = "cmdFileUploadProgress",
    successEvent: String? = "cmdFileUploaded",
    failEvent: String? = "cmdFileUploadFail"
) : FileNotificationService(userPrefsStatusKey, progressEvent, successEvent, failEvent) {
    /**
     * Intent extra key whose value is used both as the upload type and as the storage folder, with
     * "files" used when it is absent.
     */
    companion object {
        const val FILE_TYPE = "file_type"
    }

    // The top-level string helper is qualified because Context.getString would otherwise take precedence
    override val progressEventStatusHeading: String
        get() = com.dorderio.core.base.getString(R.string.processing)

    /**
     * Cache subfolder that fileFrom writes fetched content into; getFile reads it on
     * fileDispatcher.
     */
    protected open val contentUriFolder: File
        get() = File(getCacheDirectory(), "temp_content_uri_folder")

    override val progressHeading: String
        get() = com.dorderio.core.base.getString(R.string.uploading)

    /**
     * Subclasses may override these: overwriteExistingFile becomes fileFrom's overwrite flag, and
     * logUrl is passed to uploadFileToS3.
     */
    protected open val overwriteExistingFile = false
    protected open val logUrl = true

    /**
     * A null file still reaches upload, which reports it as missing. file!! in onSuccess holds
     * because upload calls onSuccess only inside its file != null branch.
     */
    override fun handleIntent(intent: Intent) {
        intent.getFile { file ->
            val fileType = intent.getStringExtra(FILE_TYPE)

            upload(
                intent,
                file,
                fileType,
                folder = fileType ?: "files",
                onSuccess = { url ->
                    showSuccess(url)

                    if (successEvent != null)
                        runOnUiThread { Event(successEvent!!, url, item = file!!.name, bundle = intent.extras).send() }
                }
            )
        }
    }

    /**
     * Tries the sources in this order: a file stored for the URL in "item", then "item" as a local
     * path, then the data URI, and finally, when download is true, the URL itself. For example, if
     * "item" is an http URL with no stored file, there is no data URI and download is false, the
     * callback gets null.
     */
    protected fun Intent.getFile(userPrefs: SharedPreferences = getPreferences(), download: Boolean = false, callback: suspend (File?) -> Unit) {
        val uri = getStringExtra("item")?.decodeItem()
        val isUrl = uri?.isHttpUrl() == true

        serviceScope.launchSafely {
            // The upload completion stores this key, so a URL that was uploaded before maps back
            // to its local file.
            val fileForUrl = if (isUrl && userPrefs.contains("prefsKeyPdfFilePathForUrl_$uri"))
                File(userPrefs.getString("prefsKeyPdfFilePathForUrl_$uri"))
            else
                null
            val data = this@getFile.dataUri

            // Existence checks run off the caller's thread; if a stored file has since been
            // deleted, the next source is tried.
            if (fileForUrl != null && withContext(fileDispatcher) { fileForUrl.exists() }) {
                callback(fileForUrl)
            } else if (uri != null && withContext(ioDispatcher) { File(uri).exists() }) {
                callback(File(uri))
            } else if (data == null && (!download || !isUrl)) {
                callback(null)
            } else {
                // The decoded path of the data URI wins. Without one, the URL is used only for a
                // download, and a null result ends with callback(null).
                val path = data?.path.decodeItem() ?: if (download && isUrl) uri else null

                if (path == null) {
                    callback(null)
                } else {
                    // The notification is keyed by uri, or by path when uri is null. The cancel
                    // check after fetching uses the same key, so the user can abort the fetch.
                    val notificationBuilder = showProgress(
                        uri ?: path,
                        getFormattedString(R.string.fetching_file_s, File(path).name),
                        0,
                        true
                    )
                    val contentUriFolder = withContext(fileDispatcher) { this@FileUploadService.contentUriFolder }
                    // When fileFrom reports that a download has begun, this replaces the fetching
                    // text in the same notification; the Call itself is not used.
                    val showDownloading: FileUploadService.(okhttp3.Call) -> Unit = {
                        showProgress(
                            uri ?: path,
                            com.dorderio.core.base.getString(R.string.downloading_file),
                            0,
                            true,
                            notificationBuilder = notificationBuilder
                        )
                    }

                    // The source is the URL as a URI when downloading, otherwise the data URI. The
                    // result is the local copy plus the path that fileFrom reports as its origin.
                    val (file, originalPath) = this@FileUploadService.fileFrom(
                        this@getFile,
                        (if (download && isUrl) uri?.stringToUri() else null) ?: data,
                        contentUriFolder,
                        overwrite = overwriteExistingFile,
                        updateProgressDialog = { name ->
                            showProgress(
                                uri ?: path,
                                getFormattedString(R.string.fetching_file_s, name),
                                0,
                                true,
                                notificationBuilder = notificationBuilder
                            )
                        },
                        onDownloading = if (download) { call -> showDownloading(this@FileUploadService, call) } else null
                    )

                    // If the fetch was cancelled, the callback is never called, so no upload
                    // follows. The original path is recorded only when the fetched path differs
                    // from "item".
                    if (!cancelNotification(uri ?: path)) {
                        if (path != uri)
                            userPrefs.putString("prefsKeyOriginalPathForPath_$path", originalPath)

                        callback(file)
                    }
                }
            }
        }
    }

    /**
     * path is the key for notifications and for every preference entry written here. By default it
     * is the file's own path, so uploading the same file again finds the stored URL.
     */
    protected suspend fun upload(intent: Intent, file: File?, type: String?, path: String = file?.path.orEmpty(), prefs: SharedPreferences = getPreferences(),
                                 name: String = file?.name.orEmpty(), confirmedExtension: String? = null, folder: String = "files",
                                 progressText: String = getFormattedString(R.string.uploading_s, name), force: Boolean = false, onFailure: ((error: String) -> Unit)? = null, onSuccess: (url: String) -> Unit) {
        dismissNotification(path)
        logInfo("About to upload $path")

        // force ignores any stored link, and an empty stored string counts as no link.
        var alreadyUploadedUrl = if (force) null else prefs.getString("prefsKeyUrlForPath_$path", null)?.takeIf { it.isNotEmpty() }

        if (alreadyUploadedUrl != null) {
            // A forbidden response means the stored link can no longer be used, so the file is uploaded again
            if (pingForExistingLink(alreadyUploadedUrl, action = "$type upload ping").second == HttpURLConnection.HTTP_FORBIDDEN) {
                // Both entries for the dead link are dropped, so this run and later runs upload
                // again instead of reusing it.
                prefs.remove("prefsKeyUrlForPath_$path")
                prefs.remove("prefsKeyLastReuploadForUrl_$alreadyUploadedUrl")
                alreadyUploadedUrl = null
            }
        }

        if (!cancelNotification(path)) {
            // This reads as "file is non-null and exists"; a null or deleted file goes to the
            // missing-file branch.
            if (file != null && !withContext(ioDispatcher) { !file.exists() }) {
                if (alreadyUploadedUrl != null) {
                    logInfo("Already uploaded")
                    onSuccess(prefs.getString("prefsKeyUrlForPath_$path"))
                } else {
                    val notificationBuilder = showProgress(path, progressText, 0, true)
                    // Starting at -1 makes the first report, even 0%, update the notification.
                    // Example: progress 0.456 gives 45, and a later 0.459 also gives 45, so that
                    // update is skipped.
                    var lastPercentage = -1

                    serviceScope.uploadFileToS3(
                        file,
                        type,
                        folder,
                        logUrl,
                        confirmedExtension,
                        progress = { progress ->
                            (progress * 100).toInt().let { rounded ->
                                if (rounded != lastPercentage) {
                                    showProgress(
                                        path,
                                        progressText,
                                        rounded,
                                        notificationBuilder = notificationBuilder
                                    )
                                    lastPercentage = rounded
                                }
                            }

                            // Keep uploading unless the upload was cancelled
                            !isCanceled(path)
                        },
                        completion = { state, url, _, _ ->
                            when (state) {
                                FileUpload.COMPLETED -> {
                                    // A cancel that arrives after the upload finishes means
                                    // nothing is stored and onSuccess is not called.
                                    if (!cancelNotification(path)) {
                                        with(prefs.editor) {
                                            // The name is recorded only when at least one event is
                                            // configured. The file path for a URL is written only
                                            // once, so the first path stored for a URL is kept.
                                            if (progressEvent != null || successEvent != null || failEvent != null)
                                                putString("prefsKeyNameForUrl_$url", name)
                                            if (!prefs.contains("prefsKeyPdfFilePathForUrl_$url"))
                                                putString("prefsKeyPdfFilePathForUrl_$url", path)
                                            putString("prefsKeyUrlForPath_$path", url)
                                            apply()
                                        }
                                        dismissNotification(path)

                                        onSuccess(url)
                                    }
                                }
                                // The caller's callback gets the "upload_failed" code before the
                                // failure notification, which receives the intent.
                                FileUpload.FAILED -> {
                                    onFailure?.invoke("upload_failed")
                                    showFailure(intent, path)
                                }
                                FileUpload.CANCELED -> {
                                    // A cancelled upload just clears its notification; neither
                                    // callback is called.
                                    cancelNotification(path)
                                }
                            }
                        }
                    )
                }
            } else {
                // The failure is reported three ways: a toast, the "file_inaccessible" code and a
                // failure notification without an intent.
                logInfo("File is missing")
                showToastRes(R.string.the_selected_file_seems_to_be_missing)
                onFailure?.invoke("file_inaccessible")
                showFailure(null, path)
            }
        }
    }
}
