package com.dorderio.app.network

import android.content.Intent
import com.dorderio.app.utilities.userPrefs
import com.dorderio.core.base.getString2
import com.dorderio.core.base.putString
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.CoroutineScope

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

    /** Ends the work on [requestId] as failed; [showFailure] tells the user so. */
    protected fun fail(requestId: String, showFailure: Boolean) {
        if (showFailure) showFailure(null, requestId, getString2(R.string.failed_to_download_s, requestId))
        markFinished(requestId, false)
    }
}
