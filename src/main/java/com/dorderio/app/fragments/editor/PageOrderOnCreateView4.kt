package com.dorderio.app.fragments.editor

import android.view.View
import androidx.core.view.WindowInsetsCompat

internal object `PageOrderOnCreateView$4` : (View, WindowInsetsCompat) -> Unit {
    override fun invoke(view: View, insets: WindowInsetsCompat) {
        // Only the side insets are padded; top and bottom stay at zero.
        view.setPadding(insets.systemWindowInsetLeft, 0, insets.systemWindowInsetRight, 0)
    }
}
