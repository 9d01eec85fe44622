/*
 * Handles the outcome of one DownloadManager download, read from the first row of a query cursor.
 * A null or empty cursor is reported as a cancellation on the UI dispatcher. A successful status
 * passes the URL and local path to DownloadReceiver.resumeOnCompleted. A failed status is either
 * reported as final through resumeOnFailure, or handed to DownloadMonitorWorker for another
 * attempt while a "preparing" notification is shown. Statuses other than successful and failed,
 * such as pending or paused, cause no action here.
 */
package com.dorderio.app.network

import android.app.DownloadManager
import android.app.PendingIntent
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import androidx.core.app.NotificationCompat
import com.dorderio.app.RedirectActivity
import com.dorderio.app.utilities.RedirectTarget
import com.dorderio.app.utilities.gdprMayApply
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.getInt
import com.dorderio.core.base.getString
import com.dorderio.core.util.pendingIntentFlags
import com.dorderio.core.util.toIdentifier
import com.dorderio.core.util.getOrCreateChannel
import com.dorderio.core.util.fixedFilename
import com.dorderio.core.util.setText
import com.dorderio.core.util.uiDispatcher
import com.dorderio.core.util.logError
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.notificationManager
import com.dorderio.core.util.stringToUri
import com.dorderio.core.util.useSuspending
import com.dorderio.wattpadcovers.R
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

private suspend fun handleDownloadCursor(cursor: Cursor?, downloadId: Long, context: Context, receiver: DownloadReceiver, onDownload: OnDownload, requestId: String, userPrefs: SharedPreferences?) {
    cursor.useSuspending { cursor ->
        if (cursor == null || !cursor.moveToFirst()) {
            logWarning(Exception("Download cancelled (cursor query failed): $downloadId"))

            // showDownloadCancelled is switched onto the UI dispatcher, so callbacks on onDownload
            // run on that context.
            withContext(uiDispatcher()) {
                showDownloadCancelled(onDownload)
            }
        }
        else {
            val url = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI))
            // Any failure to read or parse the local URI falls back to an empty path: a null
            // column, a bad URI, or a null path component. CancellationException is rethrown so
            // that coroutine cancellation is not swallowed by the catch-all.
            val path = try { cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)).stringToUri().path!! } catch (e: CancellationException) { throw e } catch (_: Throwable) { "" }
            val downloadStatus = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
            // Only these two statuses lead to a callback or a notification.
            if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL)
                DownloadReceiver.resumeOnCompleted(receiver, downloadId, url, path, context, requestId, onDownload, userPrefs)
            else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                val (reasonCode, reason) = DownloadMonitorService.getErrorReason(cursor)

                // When gdprMayApply is true, the download URL is left out of the error log.
                val wasGdprMayApply = context.gdprMayApply()
                logError("Download failed: $downloadId${if (!wasGdprMayApply) " ($url)" else ""} to $path, reason $reason")

                // An empty path, for example after the fallback above, makes the file name come
                // from the URL instead.
                val name = if (path.isNotEmpty()) File(path).name else url.fixedFilename
                val (message, isRetrying) = DownloadMonitorService.getErrorMessage(reasonCode, name, cursor)

                // The count of earlier automatic retries is stored per download id in the default
                // prefs.
                val reattempts = defaultPrefs().getInt("prefsKeyAutoRetryAttemptFor_$downloadId")
                val notificationId = NotificationService.getNotificationId("$downloadId")

                // Codes 400..500 and 503 are handed to the monitor worker for up to two more attempts
                if (reasonCode !in 400..500 && reasonCode != 503 || reattempts >= 2) {
                    // This final-failure branch runs when the code is outside 400..500 and not
                    // 503, or when two reattempts are already counted. For example, 404 with 2
                    // reattempts lands here, while 404 with 1 goes to the retry branch. When
                    // isRetrying is true, no report-issue intent is attached.
                    val intent = if (isRetrying) null else PendingIntent.getActivity(
                        context,
                        notificationId,
                        context.newIntent<RedirectActivity>(
                            "index" to RedirectTarget.REPORT_ISSUE.ordinal,
                            "item" to "download_${reason?.toIdentifier() ?: "error"}"
                        ),
                        pendingIntentFlags()
                    )

                    DownloadReceiver.resumeOnFailure(
                        receiver,
                        downloadId, url, name,
                        message, context,
                        onDownload, intent
                    )
                }
                else {
                    // The retry URL swaps the "s3.amazonaws.com" host for a resolver read from
                    // prefs, with a built-in default.
                    val s3PingResolver = defaultPrefs().getString("prefsKeyS3PingResolver", "s3.us-east-1.amazonaws.com")!!
                    val newUrl = url.replace("s3.amazonaws.com", s3PingResolver)

                    // The current reattempt count is passed along, so the next attempt can be
                    // checked against the limit of two.
                    DownloadMonitorWorker.scheduleReattempt(
                        context, downloadId, newUrl,
                        name, reattempts
                    )

                    val notificationManager = context.notificationManager
                    val channelId = notificationManager.getOrCreateChannel(
                        "2.info",
                        getString(R.string.system)
                    )
                    val builder = NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(android.R.drawable.stat_sys_download)
                        .setColor(context.accentColor())
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setContentText(name)
                        .setText(getString(R.string.preparing_file))

                    // The notification is posted under the id derived from the download id, so a
                    // later notify with that id replaces it.
                    notificationManager.notify(notificationId, builder.build())
                }
            }
        }
    }
}
