package com.dorderio.app.activity

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat

object MarginInsetsApplier : (View, WindowInsetsCompat) -> Unit {
    /**
     * Throws if the layout params are not MarginLayoutParams.
     */
    override fun invoke(view: View, insets: WindowInsetsCompat) {
        // Negative side margins stretch the view under the side insets, padding keeps its content inside them
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = -insets.systemWindowInsetLeft
        params.rightMargin = -insets.systemWindowInsetRight
        // Top and bottom padding are kept; only the sides take the insets.
        view.setPadding(insets.systemWindowInsetLeft, view.paddingTop, insets.systemWindowInsetRight, view.paddingBottom)
    }
}
