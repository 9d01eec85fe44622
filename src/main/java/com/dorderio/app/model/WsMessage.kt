package com.dorderio.app.model

import com.google.gson.annotations.SerializedName

/** A message of the automation web socket: the [channel] it came on and the automation's state. */
class WsMessage {
    @SerializedName("channel") var channel: String = ""
    @SerializedName("request_id") var requestId: String? = null
    @SerializedName("company_id") var companyId: Long? = null
    @SerializedName("message") var automation: AutomationMessage? = null
}
