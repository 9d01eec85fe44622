/*
 * Reacts to download broadcasts and turns each finished or failed download into stored state,
 * notifications and callbacks. onReceive launches DownloadCompleteHandler on a background
 * dispatcher, passing this receiver along. onCompleted sends a finished file either to an
 * OnDownload request, to the completed-download step, or into the stored PDF list. onFailure posts
 * a warning notification with retry and contact actions, then reports the failure on the UI
 * dispatcher. The steps share SharedPreferences entries keyed by URL, file path or download id.
 */
package com.dorderio.app.network

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.app.NotificationCompat
import com.dorderio.app.model.FileDownloadData
import com.dorderio.app.utilities.Constants
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.isNougat
import com.dorderio.core.base.getString
import com.dorderio.core.base.getList
import com.dorderio.core.base.putTyped
import com.dorderio.core.base.putObject
import com.dorderio.core.base.remove
import com.dorderio.core.base.editor
import com.dorderio.core.util.addAction
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.coroutineScope
import com.dorderio.core.util.ensureChannel
import com.dorderio.app.utilities.fileNameFromUrl
import com.dorderio.core.util.intentFor
import com.dorderio.core.util.isNetworkAvailable
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.newPendingIntent
import com.dorderio.core.util.notificationManager
import com.dorderio.core.util.setMessage
import com.dorderio.core.util.uiDispatcher
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadReceiver : BroadcastReceiver() {
    companion object {
        private const val MAX_AUTO_RETRY_ATTEMPTS = 2
    }

    internal suspend fun onCompleted(downloadId: Long, url: String, path: String, context: Context, requestId: String?, onDownload: OnDownload?, userPrefs: SharedPreferences) {
        logInfo("Download completed: $downloadId to $path")

        // An empty path counts as a failure, and the file name shown in the message is taken from
        // the URL instead.
        if (path.isEmpty()) {
            logWarning("DOWNLOAD MISSING FILE PATH")
            val fileName = fileNameFromUrl(url)
            onFailure(downloadId, url, fileName, getFormattedString(R.string.failed_to_download_s, fileName) + ' ' + getString2(R.string.please_try_again_soon), context, onDownload)
            return
        }

        // While a PDF download is pending, this key holds its download id as text, so a match
        // selects the PDF branch. For example, a stored "42" with downloadId 42 matches. After
        // success the key is overwritten with the path, so a later completion for the same URL no
        // longer matches.
        if (getString(userPrefs, "prefsKeyPdfFilePathForUrl_$url") != downloadId.toString()) {
            // When a requestId is present, the file goes to the OnDownload callback and the share
            // flag for this id is cleared. If onDownload is null, nothing more happens here.
            if (requestId != null) {
                remove(userPrefs, "prefsKeyShareAfterDownload_$downloadId")
                onDownload?.execute(context, url, path, requestId, userPrefs, downloadId = downloadId)
            } else {
                withContext(uiDispatcher) { onCompletedAddCompletedDownload(context, downloadId, url, path) }
            }
        } else {
            // A PDF tracked for this download: add it to the stored PDFs and post its convert status
            logInfo("About to add $path to existing PDFs")
            // The list returned here is modified in place below, and its updated contents are
            // written back under the same key.
            val pdfs = getList(userPrefs, "prefsKeyPdfUrls", object : TypeToken<List<String>>() {})

            // If the URL is already stored, no preferences change, but the completed-download step
            // at the end still runs.
            if (url !in pdfs) {
                // Inserting at index 0 keeps the newest PDF first.
                pdfs.add(0, url)

                val convertStatus = FileDownloadData(
                    "cmdPdfConvertSuccess",
                    url,
                    NotificationService.getNotificationId(url),
                    100,
                    false,
                    false,
                    ""
                )

                logInfo("Added PDF, about to post $convertStatus")

                val editor = userPrefs.editor
                    .putTyped("prefsKeyPdfUrls", pdfs, object : TypeToken<List<String>>() {})
                    .putString("prefsKeyPdfFilePathForUrl_$url", path)
                    .putString("prefsKeyUrlForPath_$path", url)
                    .putObject("prefsKeyConvertStatus", convertStatus)

                // A folder id saved under the download id is moved to a key built from the final
                // path. A value of 0 means no folder was chosen, so no key is written.
                val folderId = userPrefs.getLong("prefsKeyPdfFolderIdForPath_$downloadId", 0L)
                editor.remove("prefsKeyPdfFolderIdForPath_$downloadId")

                if (folderId != 0L)
                    editor.putLong("prefsKeyPdfFolderIdForPath_$path", folderId)

                // commit writes synchronously, so the stored state is in place before the UI
                // success callback runs.
                editor.commit()

                withContext(uiDispatcher) { onCompletedPdfConvertSuccess(convertStatus) }
            } else {
                logInfo("Already added")
            }

            withContext(uiDispatcher) { onCompletedAddCompletedDownload(context, downloadId, url, path) }
        }
    }

    internal suspend fun onFailure(
        downloadId: Long,
        url: String?,
        name: String?,
        errorMessage: String,
        context: Context,
        onDownload: OnDownload?,
        pendingIntent: PendingIntent? = null
    ) {
        val notificationManager = context.notificationManager
        // The id comes from the download id, so repeated failures of one download replace the same
        // notification. The same id is also the request code of the retry PendingIntent.
        val notificationId = NotificationService.getNotificationId(downloadId.toString())
        // The firmware case applies only when there is no URL and the message mentions firmware.
        val firmware = url == null && errorMessage.contains("firmware")

        NotificationCompat.Builder(context, notificationManager.ensureChannel("2.info", getString2(R.string.system)))
            .setSmallIcon(android.R.drawable.stat_sys_warning)
            .setColor(context.accentColor)
            .setAutoCancel(true)
            .setOngoing(false)
            .setContentText(
                name?.let { getFormattedString(R.string.failed_to_download_s, it) } ?: run {
                    // With no file name, the raw error plus a pointer to the requested-download
                    // notification is shown instead.
                    errorMessage + '\n' +
                    getFormattedString(R.string.check_your_notifications_for_requested_download)
                }
            )
            .setContentIntent(pendingIntent)
            .apply {
                // Only one of these applies, in this order: the firmware error also shows a toast
                // on the main dispatcher; being offline shows a connection hint; on versions
                // before Nougat the app title is set.
                if (firmware) {
                    setMessage("Error, can't process download")
                    withContext(mainDispatcher) {
                        onFailureToast(context, "Error, can't process download", errorMessage)
                    }
                } else if (!isNetworkAvailable(context)) {
                    setMessage(getString2(R.string.please_check_your_connection))
                } else if (!isNougat) {
                    setContentTitle(getString2(R.string.app_name_full))
                }

                if (!firmware) {
                    // The retry action sends the download id, URL and name back to
                    // DownloadMonitorService.
                    val retryIntent = context.intentFor<DownloadMonitorService>(
                        "extra_download_id" to downloadId,
                        "item" to url,
                        "text" to name
                    )
                    addAction(R.drawable.ic_refresh_24dp, R.string.retry, context.newPendingIntent(notificationId, retryIntent, false))
                }
            }
            .run {
                // When a PendingIntent is given, it opens on tap and also backs a contact-support
                // action.
                pendingIntent?.let {
                    setContentIntent(it)
                    addAction(R.drawable.ic_send_24dp, getFormattedString(R.string.contact_s, Constants.supportName), it)
                }

                notificationManager.notify(notificationId, build())
            }

        withContext(uiDispatcher) { onDownload.onFailureEvent(firmware, url, errorMessage) }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // onReceive returns at once, and all handling runs in the launched coroutine.
        context.coroutineScope.launch(backgroundDispatcher) { DownloadCompleteHandler(intent, context, this@DownloadReceiver)() }
    }
}
