package com.dorderio.app.network.model.ai

import com.google.gson.annotations.SerializedName

/** The text the AI writer wrote; [connectionIssue] is set when it came back despite a connection problem. */
class AiTextResponse(@SerializedName("text") val text: String? = null) {
    @Transient
    var connectionIssue: Boolean = false
}
