/*
 * Sets a view's bottom margin to the bottom navigation height plus an 8 dp gap plus the system
 * window's bottom inset, then requests a new layout.
 */
package com.dorderio.app.fragments.create

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.getDimenPx
import com.dorderio.wattpadcovers.R

private object BottomMarginInsets : (View, WindowInsetsCompat) -> Unit {
    override fun invoke(v: View, insets: WindowInsetsCompat) {
        // The view's layout params must be margin params, or this cast fails.
        val layoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
        val miniSheetHeight = getDimenPx(R.dimen.bottom_navigation_height) +
                dpToPx(8).toInt()
        layoutParams.bottomMargin = miniSheetHeight + insets.systemWindowInsetBottom
        v.requestLayout()
    }
}
