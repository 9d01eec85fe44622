/*
 * Reconciles the pending automated design requests with the company's current propagation folders.
 * It drops requests tied to folders no longer listed, queues a workspace request for each folder
 * with a positive id, and can then start the websocket subscription. Nothing runs when
 * propagationSettings is null.
 */
package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.app.Dorderio
import com.dorderio.app.model.AutomationType
import com.dorderio.app.model.Company
import com.dorderio.app.model.PendingDesignRequest
import com.dorderio.app.network.ws.PendingDesignWsPinger

/**
 * Requests whose fullFolderId is null are never removed by this reconciliation.
 */
suspend fun Company.updatePropagationRequestsSuspending(andSubscribe: Boolean, context: Context) {
    if (propagationSettings == null) return

    val companyId = id.toString()
    val propagationFoldersToProcess = Dorderio.store.propagationFolders(companyId)
    val pendingRequests = TemplateAutomation.getPendingRequests().toMutableList()

    // Remove pending automated requests for folders that are no longer being propagated
    pendingRequests
        .asSequence()
        .filter { request ->
            request.fullFolderId != null && propagationFoldersToProcess.none { it.id == request.fullFolderId }
        }
        .toList()
        .forEach { request ->
            TemplateAutomation.removePendingRequest(request.udid)
            // The filtered requests were already copied by toList, so removing from
            // pendingRequests here does not change the collection being iterated.
            pendingRequests.remove(request)
        }

    // Send pending automated requests for folders that are being propagated
    propagationFoldersToProcess
        .asSequence()
        .filter { it.id > 0L }
        .forEach { folderToCompile ->
            val request = PendingDesignRequest(
                folderToCompile.id.toString(),
                AutomationType.WORKSPACE,
                workspaceId = id,
                companyId = companyId,
                fullFolderId = folderToCompile.id
            )
            // A request is added for every folder on each call, even when one already exists, so
            // duplicate handling rests with addPendingRequest.
            TemplateAutomation.addPendingRequest(request)
        }

    // Subscription runs only after the pending queue has been updated.
    if (andSubscribe)
        PendingDesignWsPinger.subscribe(context)
}
