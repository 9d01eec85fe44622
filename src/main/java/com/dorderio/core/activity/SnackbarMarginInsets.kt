/*
 * Sets a view's bottom margin to a fixed initial margin minus the bottom system window inset, then
 * requests layout.
 */
package com.dorderio.core.activity

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat

class SnackbarMarginInsets(private val initialMargin: Int) : (View, WindowInsetsCompat) -> Unit {
    override fun invoke(p1: View, p2: WindowInsetsCompat) {
        adjustSnackbarMargin(p1, p2)
    }

    fun adjustSnackbarMargin(v: View, insets: WindowInsetsCompat) {
        // The cast throws unless the layout params are MarginLayoutParams.
        val lp = v.layoutParams as ViewGroup.MarginLayoutParams
        // An initial margin of 24 with a 48 inset gives -24.
        lp.bottomMargin = initialMargin - insets.systemWindowInsetBottom
        v.requestLayout()
    }
}
