package com.dorderio.app.model

import com.google.gson.annotations.SerializedName

/** An automated collection of templates, that format categories name by their campaign id. */
class Campaign {
    @SerializedName("id") var id: Long = 0L
    @SerializedName("name") var name: String? = null
    @SerializedName("title") var title: String? = null
    /** A private collection is offered only to its workspace. */
    @SerializedName("is_private") var isPrivate: Boolean = false
}
