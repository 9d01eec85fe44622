package com.dorderio.app.model

import com.google.gson.annotations.SerializedName

/** The font and size that a text element is set in. */
class TextSettings(
    @SerializedName("font") var font: FontStyle,
    @SerializedName("size") var size: Float
) {
    var fontFamily: FontFamily
        get() = font.fontFamily
        set(value) { font = FontStyle(value, font.style, font.isFallback, false) }

    var isBold: Boolean
        get() = font.isBold
        set(value) {
            if (value != font.isBold) font.style = if (value) "Bold" else "Regular"
        }
}
