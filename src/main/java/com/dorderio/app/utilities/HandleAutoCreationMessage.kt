/*
 * Normalizes an incoming automation payload and then routes it. Progress updates and company-bound
 * messages resume auto-creation, finished pending design requests are removed and completed, and
 * anything else is checked against the server's pending list. The missing status is written into
 * the caller's JSONObject itself before parsing.
 */
package com.dorderio.app.utilities

import android.content.Context
import com.dorderio.app.model.AutomationMessage
import com.dorderio.app.model.AutomationType
import com.dorderio.app.network.ws.PendingDesignWsPinger
import com.dorderio.core.base.prefs
import com.dorderio.core.util.parseJson
import com.dorderio.core.util.typeToken
import org.json.JSONObject

/**
 * Fills in a missing status in [data] and handles the automation message it describes.
 * Returns false when [data] can't be read as an automation message.
 */
suspend fun handleAutoCreationMessage(data: JSONObject, context: Context, inForeground: Boolean): Boolean {
    val id = data.optString("id")

    if (!data.has("status")) {
        if (data.has("company_id") && data.has("step") && data.has("progress")) {
            // Messages with a step and progress but no status are progress updates
            data.put("status", "customization_progress")
        } else {
            // Without progress fields the message counts as done, and it takes its company id from
            // the first pending workspace request that has no campaign id, if there is one.
            TemplateAutomation.fetchPendingRequests()
                .firstOrNull { it.type == AutomationType.WORKSPACE && it.campaignId == null }
                ?.let {
                    data.put("company_id", it.companyId!!)
                }

            data.put("status", "done")
        }
    }

    val m = data.toString().parseJson(typeToken<AutomationMessage>()) ?: return false

    return if (m.status == "customization_progress") {
        TemplateAutomation.resumeAutoCreation(context, id, m, pingWs = true)
    } else if (PendingDesignWsPinger.removePendingDesignRequest(id, m, context).also {
        if (it) {
            PendingDesignWsPinger.onPendingDesignRequestCompleted(context, m, inForeground = inForeground)
        }
    }) {
        inForeground || m.projectId != null
    } else if (m.companyId != null) {
        TemplateAutomation.resumeAutoCreation(context, id, m, pingWs = true)
    } else {
        val isStillPendingOnServerAndNotDismissed = id in TemplateAutomation.fetchPendingRequests().map { it.id }

        if (isStillPendingOnServerAndNotDismissed && m.folderId != null) {
            inForeground
        } else if (isStillPendingOnServerAndNotDismissed && m.projectId == null && !prefs().contains("prefsKeyCompanyIdFor_$id")) {
            false
        } else {
            true
        }
    }
}
