/*
 * Pads a view on its left and right by the matching window insets, with zero top and bottom
 * padding.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.dorderio.core.base.dpToPx

internal object `PageOrderOnCreateView$6` : (View, WindowInsetsCompat) -> Unit {
    override fun invoke(button: View, insets: WindowInsetsCompat) {
        // Height is skipped when layoutParams is null, but the padding is still applied.
        button.layoutParams?.apply { height = 48.dpToPx + insets.systemWindowInsetBottom }
        button.setPadding(0, 0, 0, insets.systemWindowInsetBottom)
    }
}
