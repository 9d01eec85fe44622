package com.dorderio.app.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/** A design's share given to a [user] (a workspace member's id) in a [role], as the design permissions endpoint takes it. */
class DesignPermission(
    @SerializedName("user") val user: String?,
    @SerializedName("role") val role: String?
) {
    fun toJsonObject(): JSONObject = JSONObject().put("user", user).put("role", role)
}
