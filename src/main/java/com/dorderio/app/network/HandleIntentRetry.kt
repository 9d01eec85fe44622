/*
 * Moves a retried download's saved state from its original ID to the new ID, then polls the
 * download. Polling waits one second, then calls monitorDownload every three seconds until it
 * returns false.
 */
package com.dorderio.app.network

import com.dorderio.app.utilities.getPreferences
import com.dorderio.core.base.defaultPreferences
import com.dorderio.core.base.editor
import com.dorderio.core.base.editDefault
import com.dorderio.core.base.getString
import com.dorderio.core.base.putString
import kotlinx.coroutines.delay

internal suspend fun DownloadMonitorService.handleIntentRetry(
    autoRetryAttempt: Int, downloadId: Long?, originalDownloadId: Long, retryUrl: String?
) {
    // When the IDs match, no keys are moved and only the polling below runs.
    if (downloadId != originalDownloadId) {
        val editor = editDefault()
        editor.remove("prefsKeyAutoRetryAttemptFor_$originalDownloadId")
        editor.putInt("prefsKeyAutoRetryAttemptFor_$downloadId", autoRetryAttempt)
        // The attempt count now lives only under the new ID.
        editor.apply()

        val preferences = getPreferences()
        val actionQueue = preferences.getString("prefsKeyShareAfterDownload_$originalDownloadId")

        // Skipped when the stored action is empty, so no key is written for the new ID.
        if (actionQueue.isNotEmpty()) {
            val queueEditor = preferences.editor
            queueEditor.remove("prefsKeyShareAfterDownload_$originalDownloadId")
            queueEditor.putString("prefsKeyShareAfterDownload_$downloadId", actionQueue)
            queueEditor.apply()
        }

        retryUrl?.let { url ->
            // Also accept the entry stored under the URL with the S3 resolver host replaced by the generic one
            val matched = preferences.getString("prefsKeyPdfFilePathForUrl_$url") == "$originalDownloadId"
                || preferences.getString(
                    "prefsKeyPdfFilePathForUrl_" + url.replace(
                        defaultPreferences().getString("prefsKeyS3PingResolver", "s3.us-east-1.amazonaws.com")!!,
                        "s3.amazonaws.com"
                    )
                ) == "$originalDownloadId"

            // Only the entry under the unmodified URL is rewritten, even when the match came from
            // the host-replaced key.
            if (matched)
                preferences.putString("prefsKeyPdfFilePathForUrl_$url", downloadId.toString())
        }
    }

    // downloadId must be non-null here, because the !! throws otherwise.
    delay(1000)

    // Keep checking for as long as the download still needs monitoring
    while (monitorDownload(downloadId!!)) {
        delay(3000L)
    }
}
