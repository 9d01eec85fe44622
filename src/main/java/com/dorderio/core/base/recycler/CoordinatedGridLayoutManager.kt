/*
 * Builds a grid layout manager from a Recycler, taking its context and span count. Each layout
 * pass runs inside Recycler.runGuarded, and smooth scrolls reuse that recycler's own scroller.
 */
package com.dorderio.core.base.recycler

import android.annotation.SuppressLint
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

@SuppressLint("WrongConstant")
open class CoordinatedGridLayoutManager(recycler: Recycler<*>, orientation: Int = RecyclerView.VERTICAL) : GridLayoutManager(
    recycler.contextActivity,
    recycler.spanCount,
    orientation,
    false
) {
    /**
     * Held weakly, so the manager does not keep the recycler alive; once it is collected,
     * smoothScrollToPosition does nothing.
     */
    private val recyclerReference = WeakReference(recycler)
    val recycler: Recycler<*>? get() = recyclerReference.get()

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        Recycler.runGuarded {
            super.onLayoutChildren(recycler, state)
        }
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        recycler?.let {
            it.smoothScroller.targetPosition = position
            startSmoothScroll(it.smoothScroller)
        }
    }

    /**
     * Returning false turns off predictive item animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
