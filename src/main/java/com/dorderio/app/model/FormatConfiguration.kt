package com.dorderio.app.model

import com.google.gson.annotations.SerializedName

/**
 * A format on a page of the formats setup: the format [formatId] (or any of [formatIds]), whether it
 * starts enabled, and its [weight], the size of its circle.
 */
class FormatConfiguration(
    @SerializedName("format_id") var formatId: String = "",
    @SerializedName("format_ids") var formatIds: List<String>? = null,
    @SerializedName("enabled") var enabled: Boolean = true,
    @SerializedName("weight") var weight: Int = 1,
)
