/*
 * Replaces all four paddings of a view with the system window insets, discarding any padding the
 * view had before.
 */
package com.dorderio.app.activity

import android.view.View
import androidx.core.view.WindowInsetsCompat

object PaddingInsetsApplier : (View, WindowInsetsCompat) -> Unit {
    override fun invoke(view: View, insets: WindowInsetsCompat) = view.setPadding(
        insets.systemWindowInsetLeft,
        insets.systemWindowInsetTop,
        insets.systemWindowInsetRight,
        insets.systemWindowInsetBottom
    )
}
