/*
 * Sets a view's padding on all four sides to the system window insets it receives, replacing
 * whatever padding the view had.
 */
package com.dorderio.app.activity

import android.view.View
import androidx.core.view.WindowInsetsCompat

object ApplyWindowInsetsPadding : (View, WindowInsetsCompat) -> Unit {
    override fun invoke(v: View, insets: WindowInsetsCompat) {
        v.setPadding(
            insets.systemWindowInsetLeft,
            insets.systemWindowInsetTop,
            insets.systemWindowInsetRight,
            insets.systemWindowInsetBottom
        )
    }
}
