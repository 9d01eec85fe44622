package com.dorderio.app.network

import com.dorderio.core.base.getString

/**
 * Updates the notification for [url] with the message resource passed in while the link is still being generated.
 */
internal fun pingDownloadProgress(url: String): suspend (DownloadProjectService, Int) -> Unit = { service, messageRes ->
    service.showFileNotification(url, getString(messageRes), waitingForNetwork = true, recurringAfterDelay = true)
}
