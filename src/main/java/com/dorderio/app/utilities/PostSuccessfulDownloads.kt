/*
 * Reports a whole batch of successful downloads as one status event.
 */
package com.dorderio.app.utilities

import com.dorderio.app.network.FileNotificationService

suspend fun postSuccessfulDownloads(successfulDownloads: Map<String, String>) {
    // Unlike the other callers, only two arguments are passed here; keys and values are joined
    // separately with ", " in matching order.
    FileNotificationService.postStatusEvent(
        successfulDownloads.keys.joinToString(),
        successfulDownloads.values.joinToString()
    )
}
