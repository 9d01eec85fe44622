/*
 * Sizes and pads a view from window insets so its content stays clear of the end and bottom system
 * bars.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.systemWindowInsetEnd

internal class `PageOrderOnCreateView$3`(private val isRtl: Boolean) : (View, WindowInsetsCompat) -> Unit {
    override fun invoke(view: View, insets: WindowInsetsCompat) {
        // Width becomes 48dp in pixels plus the end inset, so a 10px inset adds 10; skipped when
        // layoutParams is null.
        view.layoutParams?.apply { width = 48.dpToPx + insets.systemWindowInsetEnd }
        view.setPadding(
            if (isRtl) insets.systemWindowInsetLeft else 0,
            0,
            if (isRtl) 0 else insets.systemWindowInsetRight,
            insets.systemWindowInsetBottom
        )
    }
}
