/*
 * Handles one start request for the download monitor service: a retry URL replaces the original
 * download with a newly enqueued, monitored one, and a cancel extra removes a download and stops
 * the service for this start. Otherwise the resulting ID is polled on the IO dispatcher before the
 * service stops. When no ID exists, the service reports the failure or simply stops itself. Calls
 * that touch notifications or service state switch to the main dispatcher.
 */
package com.dorderio.app.network

import android.content.Intent
import com.dorderio.app.utilities.enqueueDownload
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.runOnDispatcher
import kotlinx.coroutines.withContext

/**
 * Starts (or retries) a download and monitors it, or stops monitoring when the intent carries a download ID to cancel.
 */
suspend fun DownloadMonitorService.handleIntent(
    retryUrl: String?,
    originalDownloadId: Long,
    autoRetryAttempt: Int,
    retryName: String?,
    intent: Intent,
    startId: Int
) {
    // A retry URL means a new download replaces originalDownloadId, where zero marks that there is
    // no original; without a retry URL the original ID is monitored as it is.
    val downloadId = if (retryUrl != null) {
        if (originalDownloadId != 0L) {
            withContext(mainDispatcher) {
                handleIntentNotify(originalDownloadId)
            }
        }

        // On the first retry the original download is removed before a new one is started
        if (originalDownloadId != 0L && autoRetryAttempt == 0) {
            OnDownload.removeDownload(this, originalDownloadId)

            withContext(mainDispatcher) {
                handleIntentFailEvent()
            }
        }

        enqueueDownload(
            url = retryUrl,
            filename = retryName,
            isMonitored = true
        )
    } else
        originalDownloadId

    // The cancel extra is read only after any retry has been enqueued, and it ends handling before
    // any polling starts.
    val cancelDownloadId = intent.getLongExtra("CANCEL_DOWNLOAD_ID", 0)
    
    if (cancelDownloadId != 0L) {
        OnDownload.removeDownload(this, cancelDownloadId)
        withContext(mainDispatcher) {
            stopDownload(cancelDownloadId, startId)
        }
        return
    }

    // A null ID can only come from enqueueDownload, because the other branch always yields a Long;
    // a null retryName reaches the failure handler as an empty string.
    if (downloadId != null) {
        logInfo("Download monitor poll start for $downloadId")
        runOnDispatcher(ioDispatcher) {
            handleIntentRetry(autoRetryAttempt, downloadId, originalDownloadId, retryUrl)
        }
    } else if (retryUrl != null) {
        withContext(mainDispatcher) {
            handleIntentFailure(intent, startId, retryUrl, retryName.orEmpty())
        }
        return
    } else {
        withContext(mainDispatcher) {
            handleIntentStopSelf(startId)
        }
        return
    }

    // Reached only after the poll call on the IO dispatcher returns.
    logInfo("Download monitor poll stop for $downloadId")

    withContext(mainDispatcher) {
        handleIntentStop(startId)
    }
}
