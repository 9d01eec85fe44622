package com.dorderio.core.base.recycler

import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * Smooth scroller that keeps the hosting activity's toolbar height clear at the end of the visible area.
 */
open class RecyclerSmoothScroller(
    recycler: Recycler<*>
) : LinearSmoothScroller(recycler.context) {

    /**
     * Held weakly so the scroller does not keep the recycler alive; getRecycler may return null.
     */
    private val recyclerReference = WeakReference(recycler)

    fun getRecycler() = recyclerReference.get()

    /** Leaves room for the toolbar height at the bottom when scrolling vertically. */
    override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
        val layoutManager = layoutManager

        // Only vertical layouts are adjusted; otherwise no vertical scroll is requested.
        return if (layoutManager?.canScrollVertically() == true) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams

            val top = layoutManager.getDecoratedTop(view) - layoutParams.topMargin
            val bottom = layoutManager.getDecoratedBottom(view) + layoutParams.bottomMargin

            val start = layoutManager.paddingTop
            // Subtracts the toolbar height from the end bound, or nothing when the recycler or its
            // toolbar activity is gone.
            val end = layoutManager.height - layoutManager.paddingBottom - (getRecycler()?.toolbarActivity?.toolbarHeight ?: 0)

            calculateDtToFit(top, bottom, start, end, snapPreference)
        } else
            0
    }
}
