/*
 * Recolors a range bar to the app's current accent color. Each constructor passes its attribute
 * set on, and applyCustomColors reads three colors set in XML. Each color that is present is
 * replaced by the current accent, keeping that color's own alpha.
 */
package com.dorderio.app.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.core.graphics.alpha
import com.dorderio.app.R
import com.dorderio.core.base.accentColor
import com.dorderio.core.base.originalAccentColor
import com.dorderio.core.util.isVisibleOn
import com.dorderio.core.util.withAlpha

class RangeBar : com.appyvet.materialrangebar.RangeBar {

    constructor(context: Context) : super(context) {
        applyCustomColors(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyCustomColors(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        applyCustomColors(context, attrs)
    }

    private fun applyCustomColors(context: Context, attrs: AttributeSet?) {
        val defaultAccent = context.originalAccentColor
        val accent = context.accentColor

        // Without attributes there are no XML colors to read, and when the accent is unchanged the
        // XML colors need no change.
        if (attrs == null || accent == defaultAccent)
            return

        val a = context.obtainStyledAttributes(attrs, R.styleable.RangeBar)

        if (a.hasValue(1)) {
            val customConnectingLineColor = a.getColor(1, Color.TRANSPARENT)

            // A color is replaced only when isVisibleOn holds for it against the original accent;
            // otherwise the XML color stays.
            if (customConnectingLineColor.isVisibleOn(defaultAccent))
                // Keeps the XML alpha: an XML color with alpha 0x80 becomes the accent at alpha
                // 128.
                setConnectingLineColor(accent.withAlpha(customConnectingLineColor.alpha))
        }

        if (a.hasValue(7)) {
            val customPinColor = a.getColor(7, Color.TRANSPARENT)

            if (customPinColor.isVisibleOn(defaultAccent))
                setPinColor(accent.withAlpha(customPinColor.alpha))
        }

        if (a.hasValue(21)) {
            val customThumbColorSelected = a.getColor(21, Color.TRANSPARENT)

            if (customThumbColorSelected.isVisibleOn(defaultAccent))
                setThumbColor(accent.withAlpha(customThumbColorSelected.alpha))
        }

        // Releases the typed array; this runs only after all three reads, since the early return
        // happens before the array is obtained.
        a.recycle()
    }
}
