/*
 * Inserts or replaces a pending design request in the saved list while holding the shared
 * pending-requests mutex, so the read, change and save cannot interleave with other holders.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.PendingDesignRequest
import kotlinx.coroutines.sync.withLock

suspend fun addOrUpdatePendingDesignRequest(updateRequest: PendingDesignRequest) {
    val pendingRequestsMutex = TemplateAutomation.getPendingRequestsMutex()

    pendingRequestsMutex.withLock {
        val requests = getPendingRequestsInternal().toMutableList()

        // With no company or campaign id, an unmatched request takes the place of the last entry
        // carrying the fixed id below.
        val existing = requests.find { it.id == updateRequest.id } ?:
        if (updateRequest.companyId == null || updateRequest.campaignId == null)
            requests.findLast { it.id == "###TEMP###" }
        else
            null

        // A replacement keeps the original triggering company.
        updateRequest.triggeredFromCompanyId = existing?.triggeredFromCompanyId ?: activeCompanyId

        if (existing != null)
            requests[requests.indexOf(existing)] = updateRequest
        else
            requests += updateRequest

        TemplateAutomation.savePendingRequests(requests)
    }
}
