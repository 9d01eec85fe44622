/*
 * Adds folder-drop handling to drag scrolling on a recycler, and passes each drag event on to
 * hosted screen fragments that also handle folder drops.
 */
package com.dorderio.app.fragments

import android.view.DragEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dorderio.core.base.recycler.Recycler
import com.dorderio.core.util.forEachScreenFragment

class FolderDropAndScrollOnDragListener(recycler: Recycler<*>) : ScrollOnDragListener(recycler), FolderDragListener {

    override var lastDropView: View? = null
    /**
     * Read from the parent's reference on each access, so it can be null.
     */
    override val recycler: Recycler<*>?
        get() = recyclerReference.get()

    override fun onDrag(v: View?, event: DragEvent?): Boolean {
        // Folder handling runs before the event is passed on and before scrolling.
        super<FolderDragListener>.onDrag(v, event)
        // Pass the drag on to any hosted screens that also handle folder drops
        (recycler?.fragment?.childFragmentManager ?: (recycler?.contextActivity as? FragmentActivity)?.supportFragmentManager)?.forEachScreenFragment {
            if (it is FolderDragListener) {
                it.onDrag(v, event)
                true
            } else
                false
        }

        // Only the scroll handler's result is returned, so the folder and passed-on results are
        // ignored.
        return super<ScrollOnDragListener>.onDrag(v, event)
    }
}
