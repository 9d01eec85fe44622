/*
 * Auto-scrolls a list while a drag hovers near its top or bottom edge. onDrag stores the drag's
 * screen Y in a companion field, and computeScrollDelta measures it against the outer list's
 * edges. A nonzero delta scrolls that list at once and schedules a runnable on the main looper
 * that repeats every 40 ms until the delta is zero or the drag ends. The outer list is the parent
 * fragment's Recycler when it is one. For a nested list, scrolling happens only while the point
 * lies within the inner list's vertical bounds.
 */
package com.dorderio.app.fragments

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.DragEvent
import android.view.View
import com.dorderio.core.base.dpToPx
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.base.setOnApplyWindowInsets
import com.dorderio.core.util.dispatchThrowable
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

open class ScrollOnDragListener(recycler: Recycler<*>): View.OnDragListener {

    companion object {
        /**
         * Shared by every instance, so the runnable reads the last position reported by any
         * listener. It is reset to 0 when a drag ends.
         */
        private var dragYOnScreen = 0
    }

    protected val recyclerReference = WeakReference(recycler)

    /**
     * Falls back to the given recycler when the parent fragment is missing or not a Recycler.
     */
    private val rootRecyclerReference = WeakReference((recycler.fragment?.parentFragment as? Recycler<*>) ?: recycler)

    protected val recyclerView get() = recyclerReference.get()?.takeUnless { it.isDestroyed() }?.recyclerView

    private val rootRecyclerView get() = rootRecyclerReference.get()?.takeUnless { it.isDestroyed() }?.recyclerView

    private val upThreshold = dpToPx(48)

    private var navigationBarHeight = 0

    /**
     * The bottom zone grows by the bottom window inset, so the band under the navigation bar is
     * not counted as list area.
     */
    private val downThreshold get() = upThreshold + navigationBarHeight

    private val handler = Handler(Looper.getMainLooper())

    private val autoScroll = object : Runnable {
        override fun run() {
            val delta = computeScrollDelta()
            if (delta != 0) {
                rootRecyclerView?.scrollBy(0, delta)
                handler.postDelayed(this, 40L)
            } else {
                handler.removeCallbacks(this)
            }
        }
    }

    private val scrollLocation = IntArray(2)
    private val dragLocation = IntArray(2)

    init {
        if (!recycler.isDestroyed()) {
            recycler.recyclerView.setOnApplyWindowInsets {
                updateNavigationBarHeight(it.systemWindowInsetBottom)
            }
        }
    }

    // Scroll amount while the drag point is near the top or bottom edge of the root list, 0 otherwise
    private fun computeScrollDelta(): Int {
        val recycler = rootRecyclerView ?: return 0

        val innerRecycler = recyclerView ?: return 0

        // For a nested list, returns 0 when the drag point is above or below the inner list.
        if (recycler != innerRecycler) {
            innerRecycler.getLocationOnScreen(scrollLocation)
            val y = scrollLocation[1]
            val dy = dragYOnScreen - y
            if (dy < 0 || innerRecycler.height < dy)
                return 0
        }

        recycler.getLocationOnScreen(scrollLocation)
        val y = scrollLocation[1]
        val dy = dragYOnScreen - y

        return when {
            // Negative result scrolls up, faster nearer the edge: with a threshold of 144 px, dy
            // 100 gives -44.
            dy < upThreshold -> dy - upThreshold
            // With height 2000 and downThreshold 200, dy 1900 gives 1900 - 2000 + 200 = 100 px
            // down.
            dy > recycler.height - downThreshold -> dy - recycler.height + downThreshold
            else -> 0
        }
    }

    fun updateNavigationBarHeight(bottom: Int) {
        navigationBarHeight = bottom
    }

    override fun onDrag(v: View?, event: DragEvent?): Boolean {
        if (v != null && event != null && event.action == DragEvent.ACTION_DRAG_LOCATION) {
            try {
                v.getLocationOnScreen(dragLocation)
                dragYOnScreen = dragLocation[1] + event.y.toInt()

                // Cleared before rescheduling so each location event leaves at most one pending
                // repeat.
                handler.removeCallbacks(autoScroll)

                val delta = computeScrollDelta()
                if (delta != 0) {
                    handler.postDelayed(autoScroll, 40L)

                    rootRecyclerView?.scrollBy(0, delta)
                }
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                dispatchThrowable(Log.ERROR, t)
            }
        } else if (event != null && event.action == DragEvent.ACTION_DRAG_ENDED) {
            dragYOnScreen = 0
            handler.removeCallbacks(autoScroll)
        }

        // True only for STARTED or ENTERED, which keeps drag events coming to this view.
        return event != null && event.action == DragEvent.ACTION_DRAG_STARTED || event != null && event.action == DragEvent.ACTION_DRAG_ENTERED
    }

}
