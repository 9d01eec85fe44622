package com.dorderio.app.utilities

import com.dorderio.app.model.AutomationMessage
import com.dorderio.app.model.AutomationType
import kotlinx.coroutines.sync.withLock

// Removes the request from the cached queue, fills in missing payload fields of the given message from it and returns true if a request applicable to the current context was removed
suspend fun removePendingDesignRequest(idToRemove: String?, message: AutomationMessage?): Boolean = TemplateAutomation.mutex.withLock {
    // The mutex is held across load, edit and save, so concurrent removals cannot overwrite each
    // other's saved queue.
    val cache = TemplateAutomation.loadPendingRequests().toMutableList()
    // Every entry with this id is removed, duplicates included.
    val removed = cache.filter { it.id == idToRemove }
    if (removed.isEmpty())
        return@withLock false
    cache.removeAll(removed)
    TemplateAutomation.savePendingRequests(cache)
    // Lazy, so the active brand is read only when a non-workspace request is checked; read as
    // addOrUpdatePendingDesignRequest writes it ("dorderio" for the default brand).
    val activeCompanyId by lazy { getActiveCompanyId() }

    (removed.find {
        it.type == AutomationType.WORKSPACE || it.triggeredFromCompanyId == activeCompanyId // Workspace requests apply to the current brand, others only to the brand they were sent from
    })?.also { currentData ->
        message?.apply {
            // Only null fields are filled, so values already on the message win.
            if (projectId == null)
                projectId = currentData.projectId
            if (folderId == null)
                folderId = currentData.folderId
            if (companyId == null)
                companyId = currentData.companyId
        }
    } != null
}
