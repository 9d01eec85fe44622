/*
 * Lays out a Recycler's items in a staggered grid using the recycler's span count, which is read
 * once at construction, and wraps each layout pass in Recycler.runOnLayout.
 */
package com.dorderio.core.base.recycler

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.lang.ref.WeakReference

open class CoordinatedStaggeredGridLayoutManager(
    recycler: Recycler<*>,
    orientation: Int = RecyclerView.VERTICAL
) : StaggeredGridLayoutManager(recycler.spanCount, orientation) {

    /**
     * Held weakly, so this layout manager does not keep the recycler reachable.
     */
    private val recyclerReference = WeakReference(recycler)

    val recycler
        get() = recyclerReference.get()

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) =
        Recycler.runOnLayout { super.onLayoutChildren(recycler, state) }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        // Once the recycler has been collected, the scroll request is dropped.
        recycler?.run {
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }
    }

    override fun supportsPredictiveItemAnimations() =
        false
}
