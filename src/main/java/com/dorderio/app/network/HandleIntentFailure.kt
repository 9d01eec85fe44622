/*
 * Shows a failure for the intent, passing an empty URL when retryUrl is null, then stops the
 * service.
 */
package com.dorderio.app.network

import android.content.Intent
import com.dorderio.core.base.getFormattedString
import com.dorderio.wattpadcovers.R

internal suspend fun DownloadMonitorService.handleIntentFailure(
    intent: Intent, startId: Int, retryUrl: String?, retryName: String
) {
    showFailure(
        intent, retryUrl.orEmpty(),
        getFormattedString(R.string.failed_to_download_s, retryName))

    stopSelf(startId)
}
