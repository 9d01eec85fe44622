package com.dorderio.app.network

import kotlinx.coroutines.CoroutineScope

/**
 * @return true while the link for [url] should still be pinged for the given request
 */
internal fun DownloadProjectService.keepPingingCheck(
    notificationService: NotificationService,
    url: String,
    requestId: String?
): suspend CoroutineScope.() -> Boolean = {
    pingForLink(notificationService, url) && !serviceIsDestroyed(requestId)
}
