/*
 * Highlights the list items that can accept a dragged element, and on drop sends an event that
 * moves the element under the target's parent. onDrag branches on the drag action. On start, each
 * visible DropTarget holder pulses. On location, enter and exit, the item under the pointer is
 * hit-tested and the one highlighted view kept in lastDropView is swapped. On drop, an Event
 * carries the dragged local state and the target's parent. On end, scale and selection are reset.
 * startDrag in the companion starts the platform drag, with the item as local state.
 */
package com.dorderio.app.fragments

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Build
import android.view.DragEvent
import android.view.View
import android.view.ViewParent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.app.model.Event
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.report
import java.util.concurrent.CancellationException

interface FolderDragListener : View.OnDragListener {

    interface DropTarget {
        val parent: Any? get() = null
        val allowNullParent: Boolean get() = true

        /**
         * 1.2f by default
         */
        val highlightScale: Float get() = 1.2f
        val dropAtView: View? get() = null

        /**
         * A drag is rejected when it has no local state, when it is over the element's own parent,
         * or when the parent is null and that is not allowed. Without dropAtView, any item under
         * the pointer counts as a hit. Otherwise, the drop view's bounds are summed into list
         * coordinates and compared with the event point. For example, a view at left 10 inside a
         * child at left 100 gives absLeft 110, so x hits from 110 to 110 plus width.
         */
        fun isHit(event: DragEvent, recyclerView: RecyclerView, itemView: View, dropView: View = dropAtView ?: itemView): Boolean {
            if (event.localState == null || event.localState == parent || (parent == null && !allowNullParent))
                return false

            return if (dropAtView == null) {
                true
            } else {
                var v: ViewParent? = dropView.parent
                var absLeft = dropView.left
                var absTop = dropView.top

                // Sum the offsets of the drop view and its ancestors up to the next enclosing RecyclerView
                while (v != null && (v == recyclerView || v !is RecyclerView)) {
                    // The passed recyclerView's own left and top are added as well, because the
                    // loop only stops at a different RecyclerView.
                    absLeft += (v as View).left
                    absTop += v.top
                    v = v.parent
                }

                val absRight = absLeft + dropView.width
                val absBottom = absTop + dropView.height

                absLeft <= event.x && event.x <= absRight &&
                absTop <= event.y && event.y <= absBottom
            }
        }
    }

    /**
     * This is the single view currently selected and scaled up; implementers must store it between
     * drag events.
     */
    var lastDropView: View?

    val recycler: Recycler<*>?

    private fun deselectLastDropView(enterDrag: Boolean = false): Boolean {
        lastDropView?.isSelected = false
        if (lastDropView != null)
            ObjectAnimator.ofPropertyValuesHolder(lastDropView,
                PropertyValuesHolder.ofFloat("scaleX", 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f)).apply {
                duration = 200L
                start()
            }

        lastDropView = null
        return enterDrag
    }

    /**
     * Runs action on the drop view of every attached child whose holder is a DropTarget, skipping
     * v. It returns true only for drag start, which keeps further drag events coming. Otherwise it
     * also forgets lastDropView.
     */
    private fun forEachDropView(v: View?, startDrag: Boolean = false, action: (dropView: View, provider: DropTarget) -> Unit): Boolean {
        recyclerView?.let {
            for (i in 0 until it.childCount)
                it.getChildAt(i).let { child ->
                    if (child != v)
                        (recyclerView?.getChildViewHolder(child) as? DropTarget)?.let { vh ->
                            action(vh.dropAtView ?: child, vh)
                        }
                }
        }

        if (!startDrag)
            lastDropView = null

        return startDrag
    }

    /**
     * Finds the list item under the event point, excluding v itself.
     */
    private fun getItemView(v: View?, event: DragEvent): View? = recyclerView?.let { rv ->
        // Inside a fragment the list may be nested in an outer RecyclerView, so offset by its item's position
        val offsetView = if (this is Fragment) {
            var child: ViewParent = rv
            var parent: ViewParent? = rv.parent
            // The loop climbs until the parent is a RecyclerView, so child ends up as the outer
            // item whose left and top shift the point.
            while (parent !is RecyclerView) {
                child = parent!!
                parent = parent.parent
            }
            child as View
        } else null

        rv.findChildViewUnder(
            event.x - (offsetView?.left ?: 0),
            event.y - (offsetView?.top ?: 0))
            ?.takeIf { it != v }
    }

    /**
     * This is null once the recycler is destroyed, so every drag action then does nothing.
     */
    private val recyclerView: RecyclerView?
        get() = recycler?.takeIf { !it.isDestroyed() }?.recyclerView

    override fun onDrag(v: View?, event: DragEvent?): Boolean = when (event?.action) {
        DragEvent.ACTION_DRAG_STARTED ->
            forEachDropView(v, true) { dropView, dropTarget ->
                ObjectAnimator.ofPropertyValuesHolder(dropView,
                    PropertyValuesHolder.ofFloat("scaleX", dropTarget.highlightScale),
                    PropertyValuesHolder.ofFloat("scaleY", dropTarget.highlightScale)).apply {
                    duration = 200L
                    repeatCount = 1
                    repeatMode = ObjectAnimator.REVERSE
                    start()
                }
            }
        DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DRAG_EXITED -> {
            val itemView = getItemView(v, event)

            if (itemView != null) {
                val rv = recyclerView
                val vh = rv?.getChildViewHolder(itemView)
                val dropTarget = vh as? DropTarget

                val dropView = dropTarget?.dropAtView ?: itemView

                // The hit test is skipped only when the item itself is already the highlighted
                // view. A separate dropAtView is always rechecked, because the pointer may leave
                // it while still over the item.
                if (dropView != lastDropView || dropView != itemView)
                    if (event.action == DragEvent.ACTION_DRAG_EXITED || dropTarget == null || !dropTarget.isHit(event, rv!!, itemView, dropView))
                        deselectLastDropView()
                    else if (dropView != lastDropView) {
                        deselectLastDropView()

                        dropView.isSelected = true

                        ObjectAnimator.ofPropertyValuesHolder(dropView,
                            PropertyValuesHolder.ofFloat("scaleX", dropTarget.highlightScale),
                            PropertyValuesHolder.ofFloat("scaleY", dropTarget.highlightScale)).apply {
                            duration = 200L
                            start()
                        }

                        lastDropView = dropView
                    }

                // onDrag returns true only for ENTERED.
                event.action == DragEvent.ACTION_DRAG_ENTERED
            } else
                deselectLastDropView(event.action == DragEvent.ACTION_DRAG_ENTERED)
        }
        DragEvent.ACTION_DROP -> {
            val itemView = getItemView(v, event)

            if (itemView != null) {
                val rv = recyclerView
                val vh = rv?.getChildViewHolder(itemView)
                val dropTarget = vh as? DropTarget

                // The drop is tested against the default drop view, and onDrag returns false for a
                // drop whether or not the event was sent.
                if (dropTarget != null && dropTarget.isHit(event, rv!!, itemView))
                    Event("cmdUpdateParentIdOfElement", any = event.localState, parentId = dropTarget.parent).send()
            }

            false
        }
        DragEvent.ACTION_DRAG_ENDED -> {
            // Scale and selection are reset at once, without animation. Because startDrag is
            // false, lastDropView is cleared and false is returned.
            forEachDropView(v) { dropView, _ ->
                dropView.scaleX = 1f
                dropView.scaleY = 1f
                dropView.isSelected = false
            }
        }
        else -> false
    }

    companion object {
        /**
         * Returns null on success, or the caught throwable after reporting it. A
         * CancellationException is rethrown instead. Versions below N use the older startDrag
         * call.
         */
        fun startDrag(recycler: Recycler<*>, v: View, item: Any): Throwable? =
            try {
                View.DragShadowBuilder(v).let { shadow ->
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        @Suppress("DEPRECATION")
                        v.startDrag(null, shadow, item, 0)
                    } else
                        v.startDragAndDrop(null, shadow, item, 0)
                }

                recycler.onDragStarted(0)

                null
            } catch (e: Throwable) {
                if (e is CancellationException)
                    throw e

                report(6, e)
                e
            }
    }
}
