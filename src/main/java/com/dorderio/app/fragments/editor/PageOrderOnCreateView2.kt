/*
 * Pads a view horizontally from window insets, but only while svOptions is null.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import androidx.core.view.WindowInsetsCompat

internal class `PageOrderOnCreateView$2`(
    private val svOptions: View?,
    private val isRtl: Boolean,
) : (View, WindowInsetsCompat) -> Unit {
    override fun invoke(view: View, insets: WindowInsetsCompat) {
        // With isRtl true the left side gets the left inset and the right gets 0; with false this
        // flips.
        view.setPadding(
            if (svOptions == null && isRtl) insets.systemWindowInsetLeft else 0,
            0,
            if (svOptions == null && !isRtl) insets.systemWindowInsetRight else 0,
            0
        )
    }
}
