/*
 * Each constructor lets MaterialCheckBox read the XML attributes and style first, so
 * buttonTintList already holds that tint when applyWhitelabel reads it.
 */
package com.dorderio.core.view

import android.content.Context
import android.util.AttributeSet
import com.dorderio.core.util.applyWhitelabelTint
import com.google.android.material.checkbox.MaterialCheckBox

/** A check box in the workspace's accent colour, as the [Switch] is. */
open class CheckBox : MaterialCheckBox {
    constructor(context: Context) : super(context) {
        applyWhitelabel(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyWhitelabel(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyWhitelabel(context)
    }

    private fun applyWhitelabel(ctx: Context) {
        // Without an accent colour the tint stays as it is; otherwise checked and activated boxes
        // take the accent, and other states keep the old tint's default colour.
        applyWhitelabelTint(ctx, buttonTintList) { buttonTintList = it }
    }
}
