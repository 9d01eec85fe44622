/*
 * Clears TemplateAutomation's pending-requests message, then always returns an empty list of
 * pending design requests.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.PendingDesignRequest
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.pendingRequestsInternalCoroutine(): List<PendingDesignRequest> {
    TemplateAutomation.pendingRequestsWSMessage = null
    return emptyList()
}
