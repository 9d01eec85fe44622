package com.dorderio.app.model

import com.google.gson.annotations.SerializedName

/** A member of a project's team, as the team JSON lists them, with the social network they joined with ([provider]). */
class TeamMember(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("provider") val provider: String? = null
) {
    fun socialProvider(): String? = provider
}
