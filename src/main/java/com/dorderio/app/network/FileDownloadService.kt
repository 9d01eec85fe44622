package com.dorderio.app.network

import android.content.Intent
import com.dorderio.app.utilities.userPrefs
import com.dorderio.core.base.getString2
import com.dorderio.core.base.putString
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import com.dorderio.app.model.Project
import com.dorderio.app.utilities.pdfFolder
import com.dorderio.core.util.isHttpUrl
import com.dorderio.core.util.logWarning
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.concurrent.CancellationException

/**
 * Base of the services that fetch a file from the backend and hand it to the system's download
 * manager, reporting progress, success and failure as the download status events.
 */
abstract class FileDownloadService(
    progressEvent: String? = "cmdFileDownloadProgress",
    successEvent: String? = "cmdFileDownloaded",
    failEvent: String? = "cmdFileDownloadFail",
    userPrefsStatusKey: String? = null
) : FileNotificationService(userPrefsStatusKey, progressEvent, successEvent, failEvent) {


    /**
     * Shows that [name] is being prepared at [uri]. What happens once it is downloaded is kept
     * for the download's receiver: [getFile] opens it, [deleteAfterSharing] removes it when shared.
     */
    protected fun showProgressNotification(uri: String, name: String, getFile: Boolean = false, deleteAfterSharing: Boolean = false) {
        userPrefs.putString("prefsKeyNameForUrl_$uri", name)
        if (getFile) userPrefs.putString("prefsKeyOpenAfterDownload_$uri", uri)
        if (deleteAfterSharing) userPrefs.putString("prefsKeyDeleteAfterSharing_$uri", uri)
        buildProgressNotification(uri, name, 0, true, false, newNotificationBuilder(), true)
    }

    protected fun showFailureNotification(retryIntent: Intent?, uri: String, text: String) =
        showFailure(retryIntent, uri, text)

    /** The lasting progress of [uri]; [force] posts its status event even when one was posted. */
    fun notifyProgress(uri: String, text: String, force: Boolean = false) =
        showProgress(uri, text, indeterminate = true, sendStatusEvent = force || !isOngoing(uri))

    fun notifyError(retryIntent: Intent?, uri: String, text: String, @StringRes heading: Int) = showFailure(retryIntent, uri, text, heading)

    fun notifyFailure(retryIntent: Intent?, uri: String, text: String, heading: String? = null) = showFailure(retryIntent, uri, text, heading)

    /** Replaces the progress of [uri] with where its work stands, as [modify] completes it. */
    fun notifyStatus(uri: String, text: String, heading: String?, modify: NotificationCompat.Builder.() -> Unit) =
        showSuccessNotification(uri, text, heading, null, false) { it.modify() }

    fun finishTask(requestId: String, success: Boolean) = markFinished(requestId, success)

    /**
     * Fetches the PDF of [project] from its address into its file ([Project.path], else one in the
     * PDF folder); [callback] gets the file, or null when that failed.
     */
    fun downloadProject(project: Project, callback: suspend (File?) -> Unit) {
        serviceScope.launch {
            val file = withContext(Dispatchers.IO) {
                try {
                    val target = File(project.path.takeIf { it.isNotEmpty() && !it.isHttpUrl() } ?: File(pdfFolder(), project.title.ifEmpty { "download" } + ".pdf").path)
                    target.parentFile?.mkdirs()
                    val part = File(target.path + ".part")
                    try {
                        URL(project.linkUrl).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                        if (!part.renameTo(target)) throw IOException("Could not move ${part.name} to ${target.name}")
                    } catch (e: Throwable) {
                        part.delete()
                        throw e
                    }
                    project.path = target.path
                    target
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    logWarning(e)
                    null
                }
            }
            callback(file)
        }
    }

    /** Ends the work on [requestId] as failed; [showFailure] tells the user so. */
    protected fun fail(requestId: String, showFailure: Boolean) {
        if (showFailure) showFailure(null, requestId, getString2(R.string.failed_to_download_s, requestId))
        markFinished(requestId, false)
    }
}
