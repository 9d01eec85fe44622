/*
 * Moves a view below the system bar by setting its top margin from the incoming insets plus a
 * fixed offset.
 */
package com.dorderio.app.activity

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat

internal class TopMarginInsetListener(private val initialTopMarginSkip: Int) : (View, WindowInsetsCompat) -> Unit {

    private fun applyTopInsetMargin(v: View, insets: WindowInsetsCompat) {
        (v.layoutParams as? ViewGroup.MarginLayoutParams)
            ?.also {
                // With a skip of 8 and a top inset of 24, topMargin becomes 32.
                it.topMargin = initialTopMarginSkip + insets.systemWindowInsetTop
                // The changed margin only shows after a new layout pass.
                v.requestLayout()
            }
    }

    override fun invoke(v: View, insets: WindowInsetsCompat) = applyTopInsetMargin(v, insets)

}
