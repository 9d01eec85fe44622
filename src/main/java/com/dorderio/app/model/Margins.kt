package com.dorderio.app.model

import com.google.gson.annotations.SerializedName

/** The print margins of a design, in its unit. */
class Margins(
    @SerializedName("left") val left: Float,
    @SerializedName("top") val top: Float,
    @SerializedName("right") val right: Float,
    @SerializedName("bottom") val bottom: Float
)
