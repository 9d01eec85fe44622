package com.dorderio.app.model

import com.google.gson.annotations.SerializedName

/** A message of the automation web socket: the [channel] it came on and the automation's state. */
class WsMessage {
    @SerializedName("channel") var channel: String = ""
    @SerializedName("request_id") private var requestIdJson: String? = null
    @SerializedName("company_id") var companyId: Long? = null
    @SerializedName("message") private var message: AutomationMessage? = null

    /** The request the message is about: its "request_id", else the channel, which names it ("content_automation_<id>"). */
    val requestId: String get() = requestIdJson ?: channel

    /** The automation's state; the request and company of the message stand in for those it leaves out. */
    val automation: AutomationMessage? get() = message?.apply {
        if (requestId == null) requestId = PendingDesignRequest.stripPrefixes(this@WsMessage.requestId)
        if (companyId == null) companyId = this@WsMessage.companyId
    }
}
