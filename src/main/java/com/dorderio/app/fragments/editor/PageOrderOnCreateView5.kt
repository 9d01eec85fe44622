/*
 * Pads a view on its left and right by the matching window insets, leaving top and bottom at zero.
 */
package com.dorderio.app.fragments.editor

import android.view.View
import androidx.core.view.WindowInsetsCompat

internal object `PageOrderOnCreateView$5` : (View, WindowInsetsCompat) -> Unit {
    override fun invoke(view: View, insets: WindowInsetsCompat) {
        view.setPadding(insets.systemWindowInsetLeft, 0, insets.systemWindowInsetRight, 0)
    }
}
