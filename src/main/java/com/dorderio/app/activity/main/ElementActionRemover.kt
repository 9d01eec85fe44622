/*
 * A no-argument callback that recomputes bounds, index and label for the parent action (or the
 * item itself when there is no parent) and each of the parent's children, then updates the
 * activity.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ElementAction

class ElementActionRemover(
    private val parentItem: ElementAction?,
    private val item: ElementAction,
    private val activity: EditorActivity,
    private val position: Int
) : () -> Unit {

    private fun applyElementState() {
        (parentItem ?: item).run {
            bounds = currentBounds()
            setIndex(index())
            label = labelFor(activity)
        }

        parentItem?.children?.forEach { child ->
            child.run {
                bounds = currentBounds()
                setIndex(index())
                label = labelFor(activity)
            }
        }

        // The parent's entry leaves the per-parent map before the row refresh, so the refresh runs
        // after all values are set.
        activity.elementsByParent.remove(parentItem)

        activity.refreshItem(position)
    }

    override fun invoke() {
        applyElementState()
    }
}
