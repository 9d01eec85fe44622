/*
 * Holds one chosen style of a font family and derives bold and italic flags from it, logging a
 * "Font used" analytics event on construction unless track is false. Support checks query the
 * family's styles map.
 */
package com.dorderio.app.model

import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.isItalicStyle
import com.dorderio.app.utilities.weightOf

class FontStyle(
        val fontFamily: FontFamily,
        var style: String,
        val isFallback: Boolean = false,
        track: Boolean = true
) : Cloneable {

    init {
        if (track)
            Analytics.trackEvent("Font used", mapOf("familyName" to fontFamily.familyName))
    }

    /**
     * Passes false so copies log no second usage event.
     */
    override fun clone(): FontStyle =
            FontStyle(
                    fontFamily.clone(),
                    style,
                    isFallback,
                    false
            )

    val boldSupported: Boolean
        get() {
            val italicIfPossible: Boolean = isItalicStyle(style)
            return fontFamily.getBoldStyles(italicIfPossible).isNotEmpty()
        }

    /**
     * Needs an italic style at exactly the current weight.
     */
    val italicSupported: Boolean
        get() {
            val weight = weightOf(style)
            val italic = true
            return fontFamily.findStyleByWeight(weight, italic) != null
        }

    val isBold: Boolean
        get() = weightOf(style) >= 600

    val isItalic: Boolean
        get() = isItalicStyle(style)
}
