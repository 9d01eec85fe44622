/*
 * A service that watches DownloadManager downloads and reports their failures. handleIntent reads
 * the action, text, retry attempt and download id from each intent, then hands them, with the
 * start id current at that moment, to a suspend handleIntent overload launched in the process
 * lifecycle scope. monitorDownload queries DownloadManager for one id under a mutex shared with
 * OnDownload and passes the resulting cursor to monitorCursor. The companion helpers turn a
 * cursor's reason column into a code, a readable label and a user-facing message. stopDownload
 * cancels that download's notification, marks the last monitored tag as unsuccessful and asks the
 * service to stop for the given start id.
 */
package com.dorderio.app.network

import android.app.DownloadManager
import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.util.Log
import android.util.LongSparseArray
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString2
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.displayText
import com.dorderio.core.util.downloadManager
import com.dorderio.core.util.ioDispatcher
import kotlinx.coroutines.launch
import com.dorderio.core.util.uiDispatcher
import com.dorderio.core.util.useSuspending
import com.dorderio.wattpadcovers.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class DownloadMonitorService : FileDownloadService() {
    companion object {
        const val CANCEL_DOWNLOAD_ID = "CANCEL_DOWNLOAD_ID"
        const val AUTO_RETRY_ATTEMPT = "AUTO_RETRY_ATTEMPT"

        /**
         * Builds its default message only when the caller omits one: a reasonCode of 1, 2 or 3
         * selects the network-reasons text, and any other value, including null (null in 1..3 is
         * false), selects the unknown-reason text. Building that default throws if name is null.
         * The failure is then shown on uiDispatcher through keepMonitoringShowFailure.
         */
        internal suspend fun showFailure(
            reasonCode: Int?,
            name: String?,
            fns: DownloadMonitorService,
            downloadId: Long,
            text: String,
            message: String = getFormattedString(
                if (reasonCode in (1..3))
                    R.string.your_s1_has_interrupted_your_requested_s2_download_for_network_reasons
                else R.string.your_s1_has_interrupted_your_requested_s2_download_for_an_unknown_reason_please_wait_or_contact_s3,
                Build.MODEL,
                name!!,
                Build.MANUFACTURER
            ),
            keepMonitoring: Boolean = false
        ) {
            withContext(uiDispatcher) {
                keepMonitoringShowFailure(fns, downloadId, message, keepMonitoring, text)
            }
        }

        /**
         * Returns the message paired with a flag that is true only for the device, file and
         * insufficient-space errors. The first matching branch wins, so the named ERROR_ constants
         * are checked before the 300 until 600 range.
         */
        fun getErrorMessage(
            reasonCode: Int?,
            name: String,
            cursor: Cursor
        ): Pair<String, Boolean> {
            return when (reasonCode) {
                DownloadManager.ERROR_DEVICE_NOT_FOUND, DownloadManager.ERROR_FILE_ERROR, DownloadManager.ERROR_INSUFFICIENT_SPACE -> {
                    val megabytes = try {
                        // Suggests the download size plus a 32 MB margin. For example, 10,485,760
                        // total bytes gives ceil(10.0) = 10, and 10 + 32 = 42 MB.
                        Math.ceil(cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)) / 1024.0 / 1024.0).toInt() + 32
                    } catch (e: CancellationException) {
                        // Rethrown so that coroutine cancellation is not swallowed by the
                        // Throwable catch below.
                        throw e
                    } catch (t: Throwable) {
                        dispatchThrowable(Log.WARN, t)
                        // Falls back to suggesting 100 MB when the size column cannot be read.
                        100
                    }
                    getFormattedString(
                        R.string.your_s1_has_interrupted_your_requested_s2_download_for_an_unknown_reason_please_ensure_d4_mb_or_contact_s3,
                        Build.MODEL,
                        name,
                        Build.MANUFACTURER,
                        megabytes
                    ) to true
                }
                DownloadManager.ERROR_UNHANDLED_HTTP_CODE, DownloadManager.ERROR_HTTP_DATA_ERROR, DownloadManager.ERROR_TOO_MANY_REDIRECTS, DownloadManager.ERROR_CANNOT_RESUME -> {
                    getFormattedString(R.string.something_went_wrong_please_contact_s, getString2(R.string.support_at_app_com)) to false
                }
                in 300 until 600 -> getFormattedString(R.string.something_went_wrong_please_contact_s, getString2(R.string.support_at_app_com)) to false
                else -> {
                    getFormattedString(R.string.your_s1_has_interrupted_your_requested_s2_download_for_an_unknown_reason, Build.MODEL, name) +
                        " " + getFormattedString(R.string.please_try_again_later_or_contact_support_at_s, getString2(R.string.support_at_app_com)) to false
                }
            }
        }

        /**
         * Returns the numeric reason, or null if it cannot be read as an int, together with a
         * readable label for logging.
         */
        fun getErrorReason(cursor: Cursor): Pair<Int?, String?> {
            val reasonCode = try {
                cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON))
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                null
            }

            var reason = when (reasonCode) {
                // Error
                DownloadManager.ERROR_UNKNOWN -> "ERROR_UNKNOWN"
                DownloadManager.ERROR_FILE_ERROR -> "ERROR_FILE_ERROR"
                DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> "ERROR_UNHANDLED_HTTP_CODE"
                DownloadManager.ERROR_HTTP_DATA_ERROR -> "ERROR_HTTP_DATA_ERROR"
                DownloadManager.ERROR_TOO_MANY_REDIRECTS -> "ERROR_TOO_MANY_REDIRECTS"
                DownloadManager.ERROR_INSUFFICIENT_SPACE -> "ERROR_INSUFFICIENT_SPACE"
                DownloadManager.ERROR_DEVICE_NOT_FOUND -> "ERROR_DEVICE_NOT_FOUND"
                DownloadManager.ERROR_CANNOT_RESUME -> "ERROR_CANNOT_RESUME"
                DownloadManager.ERROR_FILE_ALREADY_EXISTS -> "ERROR_FILE_ALREADY_EXISTS"

                // Paused
                DownloadManager.PAUSED_WAITING_TO_RETRY -> "PAUSED_WAITING_TO_RETRY"
                DownloadManager.PAUSED_WAITING_FOR_NETWORK -> "PAUSED_WAITING_FOR_NETWORK"
                DownloadManager.PAUSED_QUEUED_FOR_WIFI -> "PAUSED_QUEUED_FOR_WIFI"
                DownloadManager.PAUSED_UNKNOWN -> "PAUSED_UNKNOWN"

                // When the column cannot be read as an int, the raw column text is tried instead,
                // and the label stays null if that also fails.
                null -> try {
                    cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON))
                } catch (e: CancellationException) {
                    throw e
                } catch (t: Throwable) {
                    dispatchThrowable(Log.WARN, t)
                    null
                }

                else -> reasonCode.toString()
            }

            // Codes without a named constant keep their digits as the label, so 404 yields 404 to
            // "404".
            return reasonCode to reason
        }
    }

    private val lastStatusForDownloadId = LongSparseArray<Int>()
    /**
     * Holds -1 until the first onStartCommand call.
     */
    private var lastStartId = -1

    override fun handleIntent(intent: Intent) {
        // Copied into a local so that the launched coroutine keeps this intent's start id even if
        // a later onStartCommand overwrites the field.
        val lastStartId = lastStartId
        val action = intent.getStringExtra("item")
        val extraText = intent.getStringExtra("text") ?: action?.displayText

        val autoRetryAttempt = intent.getIntExtra(AUTO_RETRY_ATTEMPT, 0)

        // Defaults to 0 when the intent carries no download id.
        val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L)
        ProcessLifecycleOwner.get().lifecycleScope.launch { handleIntent(action, downloadId, autoRetryAttempt, extraText, intent, lastStartId) }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        lastStartId = startId
        super.onStartCommand(intent, flags, startId)
        // Asks the system to redeliver the last intent if the process is killed before the service
        // stops itself.
        return START_REDELIVER_INTENT
    }

    public override val foregroundService: Boolean = false

    /** The tag of the notification of the download monitored last. */
    private var notificationTag: String? = null

    internal suspend fun monitorDownload(downloadId: Long): Boolean {
        // Only the most recent call's id is kept, and stopDownload marks that tag finished.
        notificationTag = downloadId.toString()
        // The lock covers only the query; monitorCursor runs after the lock is released.
        return OnDownload.downloadManagerMutex.withLock {
            downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
        }.useSuspending { c ->
            monitorCursor(c, downloadId, this@DownloadMonitorService)
        }
    }

    internal suspend fun stopDownload(downloadId: Long, startId: Int) {
        cancelNotification(downloadId.toString())
        notificationTag?.let { markFinished(it, success = false) }
        // Under Android's rules, stopSelf(startId) stops the service only if startId is the most
        // recent start, so a newer intent keeps it running.
        stopSelf(startId)
    }
}
