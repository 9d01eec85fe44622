/*
 * Reacts to a finished system download by reading its id from the intent and looking up any stored
 * follow-up request for it in preferences. It then queries DownloadManager while holding the
 * shared OnDownload mutex. If the query throws, it records the event, schedules removal of the
 * download record, runs a fallback action and returns early. Otherwise a download with successful
 * status has its URL and local file path passed to the receiver's onCompleted.
 */
package com.dorderio.app.network

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.util.Log
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.getPreferences
import com.dorderio.core.util.downloadManager
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.launchWithContext
import com.dorderio.core.util.logError
import com.dorderio.core.util.logThrowable
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.useSuspending
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class DownloadCompleteHandler (private val intent: Intent, private val context: Context, private val receiver: DownloadReceiver) {
    suspend operator fun invoke() {
        // A missing extra yields 0, which later skips removal of the download record.
        val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
        val userPrefs = getPreferences()
        // The lookup has two steps: the download id maps to a request id, and that request id keys
        // the serialized OnDownload.
        val requestId = userPrefs.getString("prefsKeyShareAfterDownload_$downloadId", null)
        val onDownload: OnDownload? = if (requestId != null) {
            try {
                val json = userPrefs.getString("prefsKeyShareAfterDownload_$requestId", null)
                // A stored "{}" is treated the same as no request.
                if (json != null && json != "{}") json.fromJson(object : TypeToken<OnDownload>() {}) else null
            } catch (t: Throwable) {
                // Cancellation is rethrown so the coroutine still stops instead of being logged
                // and swallowed as a parse error.
                if (t is CancellationException) throw t
                logThrowable(Log.ERROR, t)
                null
            }
        } else null

        val mutex = OnDownload.downloadManagerMutex
        // The lock covers both the query and the whole fallback branch. Because withLock is
        // inline, the early return still releases it.
        val cursor: Cursor = mutex.withLock {
            context.downloadManager

            val result = try {
                Result.success(context.downloadManager.query(DownloadManager.Query().setFilterById(downloadId)))
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                Result.failure(t)
            }

            // When the status can't be queried, carry on with the follow-up actions without a cursor
            result.getOrElse { t ->
                logError(Exception("Download status query failed (caused by Xiaomi ROM bug): $downloadId", t))

                Analytics.track("Downloaded file")

                if (downloadId != 0L)
                    context.launchWithContext(true) {
                        OnDownload.removeDownload(context, downloadId)
                    }

                // The fallback is picked in order: a print request first, then any share, zip,
                // password, secure or custom-action option reports a failure, and otherwise a
                // generic fail event is sent.
                if (onDownload?.printOrder != null)
                    withContext(mainDispatcher) { onDownload.onReceiveCmdPrintPdfDownloaded() }
                else if (onDownload?.shareToPackage != null || onDownload?.zipUnzip == true || onDownload?.setPassword != null || onDownload?.secure == true || onDownload?.customIntentAction != null) {
                    // An empty brand falls back to the manufacturer name.
                    val brand = Build.BRAND.ifEmpty { Build.MANUFACTURER }
                    receiver.onFailure(downloadId, null, null, "Update ${Build.MODEL} to latest firmware or contact $brand to solve your problem", context, onDownload)
                } else
                    withContext(mainDispatcher) {
                        downloadFailEvent(onDownload)
                    }

                return
            }
        }

        cursor.useSuspending {
            // An empty cursor or a status other than successful ends silently.
            if (cursor.moveToFirst()) {
                val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    val uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                    val url = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI))
                    // The local URI becomes a filesystem path; a null URI is passed as an empty
                    // string.
                    receiver.onCompleted(downloadId, url, uriString?.let { android.net.Uri.parse(it).path }.orEmpty(), context, requestId, onDownload, userPrefs)
                }
            }
        }
    }
}
