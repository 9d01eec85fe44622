/*
 * Pads a snackbar's view by the system window insets plus its initial padding, on each edge where
 * its anchor view lines up with the decor view. Instances serve as an inset listener function, and
 * invoke passes the view and insets to applyInsetPaddings.
 */
package com.dorderio.core.activity

import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.dorderio.core.util.setPaddingBottom
import com.dorderio.core.util.setPaddingLeft
import com.dorderio.core.util.setPaddingRight
import com.google.android.material.snackbar.Snackbar

class ApplyInsetPaddings(
    private val snackbarAnchorViewBottom: Int,
    private val decorViewBottom: Int,
    private val snackbar: Snackbar,
    private val initialBottomPadding: Int,
    private val snackBarAnchorViewPosition: IntArray,
    private val decorViewLeft: Int,
    private val initialLeftPadding: Int,
    private val snackbarAnchorView: View,
    private val decorViewRight: Int,
    private val initialRightPadding: Int
) : (View, WindowInsetsCompat) -> Unit {
    override fun invoke(p1: View, p2: WindowInsetsCompat) {
        applyInsetPaddings(p1, p2)
    }

    fun applyInsetPaddings(v: View, insets: WindowInsetsCompat) {
        // Pad the snackbar on each edge where its anchor view is flush with the decor view
        if (snackbarAnchorViewBottom == decorViewBottom)
            // With a bottom inset of 48 and an initial padding of 16, the bottom padding becomes
            // 64.
            snackbar.view.setPaddingBottom(insets.systemWindowInsetBottom + initialBottomPadding)

        // Index 0 of the position is matched with the decor's left edge and, with the anchor width
        // added, with its right edge.
        if (snackBarAnchorViewPosition[0] == decorViewLeft)
            snackbar.view.setPaddingLeft(insets.systemWindowInsetLeft + initialLeftPadding)

        if (snackBarAnchorViewPosition[0] + snackbarAnchorView.width == decorViewRight)
            snackbar.view.setPaddingRight(insets.systemWindowInsetRight + initialRightPadding)
    }
}
