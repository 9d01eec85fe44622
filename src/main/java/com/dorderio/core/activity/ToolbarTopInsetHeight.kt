/*
 * Insets listener that sets a view's height to a fixed starting height plus the top system inset,
 * then requests a new layout.
 */
package com.dorderio.core.activity

import android.view.View
import androidx.core.view.WindowInsetsCompat

internal class ToolbarTopInsetHeight(private val initialHeight: Int) : (View, WindowInsetsCompat) -> Unit {
    override fun invoke(v: View, insets: WindowInsetsCompat) {
        val lp = v.layoutParams
        // The height is built from the captured initial value, so repeated dispatches give the
        // same result: 56 + 24 = 80 each time.
        lp.height = initialHeight + insets.systemWindowInsetTop
        v.requestLayout()
    }
}
