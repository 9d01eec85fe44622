/*
 * Sets a view's top, left and right margins to the matching system window insets plus fixed
 * offsets given at construction, then requests layout so the new margins take effect.
 */
package com.dorderio.app.activity

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat

class MarginSkipInsetsApplier(
    private val initialTopMarginSkip: Int,
    private val initialLeftMarginSkip: Int,
    private val initialRightMarginSkip: Int
) : (View, WindowInsetsCompat) -> Unit {
    /**
     * Views whose layout params carry no margins are left unchanged, and the bottom margin is
     * never touched.
     */
    override fun invoke(view: View, insets: WindowInsetsCompat) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            params.topMargin = insets.systemWindowInsetTop + initialTopMarginSkip
            params.leftMargin = insets.systemWindowInsetLeft + initialLeftMarginSkip
            params.rightMargin = insets.systemWindowInsetRight + initialRightMarginSkip
            view.requestLayout()
        }
    }
}
