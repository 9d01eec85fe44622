/*
 * Adds a system-window inset to one horizontal padding of a view, picking the side from the layout
 * direction; the companion holds one shared instance.
 */
package com.dorderio.app.fragments

import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.dorderio.core.base.isRtl
import com.dorderio.core.util.setPaddingLeft
import com.dorderio.core.util.setPaddingRight

internal class ExportOverviewInsetsPadder private constructor() {
    fun applyWindowInsets(view: View, insets: WindowInsetsCompat) {
        // In right-to-left layouts the right inset goes onto the left padding, otherwise the left
        // inset goes onto the right padding; either way it is added to the current padding rather
        // than replacing it.
        if (isRtl)
            view.setPaddingLeft(view.paddingLeft + insets.systemWindowInsetRight)
        else
            view.setPaddingRight(view.paddingRight + insets.systemWindowInsetLeft)
    }

    companion object {
        val insetsPadder = ExportOverviewInsetsPadder()
    }
}
