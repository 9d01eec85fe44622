/*
 * Handles each incoming socket message in a coroutine on the IO dispatcher. It first fills in
 * missing fields on campaign-channel messages, then decodes the JSON into a WsMessage and routes
 * it by automation status: a created request is submitted, a done request is removed or updated,
 * and any other status updates a request already tracked. It reads and writes shared state in
 * PendingDesignWsPinger (the held context reference and the stored pending message) and in
 * TemplateAutomation's pending request list.
 */
package com.dorderio.app.network.ws

import com.dorderio.app.model.PendingDesignRequest
import com.dorderio.app.model.WsMessage
import com.dorderio.app.utilities.TemplateAutomation
import com.dorderio.app.utilities.getActiveCompanyIdInt
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.logDebug
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class PendingDesignWsPingerMessageListener(private val scope: CoroutineScope) : WebSocketMessageListener {
    override fun onMessage(data: String) {
        logDebug("PendingDesignWsPinger socket on message $data")

        scope.launchSafely(ioDispatcher) {
            val jsonData = JSONObject(data).apply root@{
                // getString throws JSONException when "channel" is absent, so the whole message
                // needs a channel field.
                val channel = getString("channel")
                if (channel.startsWith("webrand_campaign_")) { // Campaign channel messages may lack these fields
                    getJSONObject("message").apply {
                        // The id is copied into campaign_id only when campaign_id is missing and
                        // id exists; an existing campaign_id is never overwritten.
                        if (!has("campaign_id") && has("id"))
                            put("campaign_id", getLong("id"))

                        // For channel "webrand_campaign_abc", the suffix "abc" is matched against
                        // pending request ids. If nothing matches, the active company id is used.
                        if (!has("company_id")) {
                            // The company ID is written to the top-level object
                            this@root.put("company_id", channel.substringAfter("webrand_campaign_").let {
                                TemplateAutomation.getPendingRequests().find { r -> r.id == it }?.companyId
                                    ?: getActiveCompanyIdInt()
                            })
                        }

                        // optBoolean treats a missing flag as false, so a message without
                        // is_under_review and without status counts as "done".
                        if (!has("status")) {
                            put("status", when {
                                optBoolean("is_under_review") -> "progress"
                                else -> "done"
                            })
                        }
                    }
                }
            }

            // If decoding fails and fromJson returns null, the message is dropped without further
            // handling.
            fromJson<WsMessage>(jsonData.toString())?.let { msg ->
                val rid = PendingDesignRequest.stripPrefixes(msg.requestId)

                val req = msg.automation
                when (req?.status) {
                    "create", "created" -> {
                        val pendingDesign = PendingDesignRequest.fromMessage(msg)
                        TemplateAutomation.submitRequest(pendingDesign)
                    }
                    "done" -> {
                        // The Boolean result chooses the path. When it is false, a request still
                        // in the pending list is updated in place instead of being completed.
                        val pendingDesign = PendingDesignWsPinger.removePendingDesignRequest(rid, req, PendingDesignWsPinger.contextRef?.get())

                        if (!pendingDesign) {
                            if (TemplateAutomation.getPendingRequests().any { r -> r.id == rid })
                                TemplateAutomation.updatePendingDesign(PendingDesignWsPinger.contextRef?.get()?.applicationContext, rid, req)
                        } else {
                            // Without a context the message is kept until one is available
                            PendingDesignWsPinger.contextRef?.get().let { context ->
                                if (context == null)
                                    // Only one message is held, so a later done message that also
                                    // arrives without a context replaces it.
                                    PendingDesignWsPinger.pendingMessage = req
                                else
                                    PendingDesignWsPinger.onPendingDesignRequestCompleted(context, req)
                            }
                        }
                    }
                    else -> {
                        // Non-done statuses, including a null automation, only touch requests
                        // already in the pending list. Unknown ids are ignored, and a null
                        // automation ends the coroutine.
                        if (TemplateAutomation.getPendingRequests().any { r -> r.id == rid })
                            TemplateAutomation.updatePendingDesign(PendingDesignWsPinger.contextRef?.get()?.applicationContext, rid, req ?: return@launchSafely)
                    }
                }
            }
        }
    }
}
