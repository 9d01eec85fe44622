package com.dorderio.app.model

import com.google.gson.annotations.SerializedName

/** A collaborator's access to a design, as the design permissions endpoint returns it. */
class Permission {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("email")
    var email: String? = null

    @SerializedName("role")
    var role: String? = null
}
