package com.dorderio.app.utilities

import com.dorderio.app.model.PendingDesignRequest
import kotlinx.coroutines.sync.withLock

suspend fun addOrUpdatePendingDesignRequest(updateRequest: PendingDesignRequest) {
    val pendingRequestsMutex = TemplateAutomation.getPendingRequestsMutex()

    pendingRequestsMutex.withLock {
        val requests = getPendingRequestsInternal().toMutableList()

        // With no id match, a request lacking company or campaign replaces the latest "###TEMP###"
        // placeholder.
        val existing = requests.find { it.idValue == updateRequest.idValue } ?:
        if (updateRequest.companyIdValue == null || updateRequest.campaignIdValue == null)
            requests.findLast { it.idValue == "###TEMP###" }
        else
            null

        // Updates keep the originally triggering company; new entries take the active one.
        updateRequest.triggeredFromCompanyId = existing?.triggeredFromCompanyIdValue ?: activeCompanyId

        if (existing != null)
            requests[requests.indexOf(existing)] = updateRequest
        else
            requests += updateRequest

        TemplateAutomation.savePendingRequests(requests)
    }
}
