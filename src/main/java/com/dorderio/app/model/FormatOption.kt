package com.dorderio.app.model

import com.google.gson.annotations.SerializedName

/** A format offered in the set-up pager, with the ids of formats it stands for as well. */
class FormatOption {
    @SerializedName("id") var id: String = ""
    @SerializedName("name") var name: String? = null
    @SerializedName("related_ids") var relatedIds: List<String>? = null
}
