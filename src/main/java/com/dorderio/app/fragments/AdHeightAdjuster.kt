/*
 * Sizes the target view to span whole template rows: one cell's height, from the recycler's cell
 * size with 10dp spacing, plus the target's vertical margins, multiplied by the row span for the
 * current layout and orientation.
 */
package com.dorderio.app.fragments

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.utilities.calculateItemSize
import com.dorderio.core.base.dp

internal class AdHeightAdjuster(private val target: View, private val recycler: Templates) : (RecyclerView) -> Unit {
    override fun invoke(view: RecyclerView) {
        val adLp = target.layoutParams as ViewGroup.MarginLayoutParams

        val layoutSize = recycler.getLayoutSizeOf()

        val numRows = if (layoutSize.minAspectRatio >= Templates.LayoutSize.THINNER.minAspectRatio)
            1
        else if (!recycler.isLandscape)
            layoutSize.rowSpanPortrait
        else if (!recycler.isTablet)
            layoutSize.rowSpanPhoneLandscape
        else
            layoutSize.rowSpanTabletLandscape

        adLp.height = recycler.run {
            calculateItemSize(cellSize, recycler = view, spacing = dp(10), heightPadding = view.paddingTop - view.height)
        }.height.toInt() + adLp.topMargin + adLp.bottomMargin

        // Margins repeat per row: a 100px cell, 8px margins and a span of 2 give 232px.
        adLp.height *= numRows

        target.requestLayout()
    }
}
