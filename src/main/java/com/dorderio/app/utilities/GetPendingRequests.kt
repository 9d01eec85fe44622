package com.dorderio.app.utilities

import com.dorderio.app.model.PendingDesignRequest
import kotlinx.coroutines.sync.withLock

suspend fun getPendingRequests(): List<PendingDesignRequest> {
    val pendingRequestsMutex = TemplateAutomation.getPendingRequestsMutex()
    // Reads under the same mutex as writers; the company filter runs after release.
    val requests = pendingRequestsMutex.withLock {
        getPendingRequestsInternal()
    }
    return requests.filterNot {
        // Requests tied to a company and campaign only count for the company they were triggered from
        it.companyId != null && it.campaignId != null && it.triggeredFromCompanyId != activeCompanyId
    }
}
