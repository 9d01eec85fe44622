/*
 * A SwitchMaterial that applies whitelabel colors. The thumb is tinted when the switch is built
 * and again when it is attached to a window. Each time, the track is tinted only if the thumb tint
 * reports it was applied. Text colors are swapped for the custom accent color when
 * shouldApplyWhitelabelText allows it.
 */
package com.dorderio.core.view

import android.content.Context
import android.util.AttributeSet
import com.dorderio.core.base.customAccentColor
import com.dorderio.core.util.applyWhitelabelThumbTint
import com.dorderio.core.util.applyWhitelabelTint
import com.dorderio.core.util.applyWhitelabelTrackTint
import com.dorderio.core.util.shouldApplyWhitelabelText
import com.dorderio.core.util.withAlpha
import com.google.android.material.switchmaterial.SwitchMaterial

open class Switch : SwitchMaterial {
    constructor(context: Context) : super(context) {
        applyCustomFontAndWhitelabel(context)
    }

    /** Tints the thumb and, if that tint was applied, the track as well. */
    private fun applyCustomFontAndWhitelabel(ctx: Context) {
        if (applyWhitelabelTint(ctx, thumbTintList) { thumbTintList = it })
            applyTrackWhitelabel(ctx)
    }

    /**
     * Passes the current track tint and a setter lambda, so the helper can write the new list back
     * into trackTintList; the context defaults to the view's own.
     */
    fun applyTrackWhitelabel(ctx: Context = this.context) =
        applyWhitelabelTrackTint(ctx, 0.54f, trackTintList) { trackTintList = it }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Repeats the thumb, then track, tinting once the view is attached, using the helper's
        // defaults apart from the current thumb tint.
        if (applyWhitelabelThumbTint(tint = thumbTintList) { thumbTintList = it })
            applyTrackWhitelabel()
    }

    override fun setTextColor(color: Int) {
        context?.customAccentColor?.toInt()?.let { customAccentColor ->
            if (customAccentColor.shouldApplyWhitelabelText(color))
                // color ushr 24 takes the alpha byte of the ARGB color, so for 0x8AFFFFFF the
                // accent is drawn with alpha 0x8A.
                return super.setTextColor(customAccentColor.withAlpha(color ushr 24))
        }

        super.setTextColor(color)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyCustomFontAndWhitelabel(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyCustomFontAndWhitelabel(context)
    }
}
