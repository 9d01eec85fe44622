/*
 * Adds the views queued for after layout to the given actions container. It then empties the
 * queue.
 */
package com.dorderio.app.activity.main

import android.view.View
import android.view.ViewGroup

internal class EditorActivitySubActionsForElement(private val actionViewsToAddAfterLayout: MutableList<View>) :
    (ViewGroup) -> Unit {

    override fun invoke(actionsContainer: ViewGroup) {
        for (next in actionViewsToAddAfterLayout) {
            actionsContainer.addView(next)
        }
        // The list is cleared only after the loop, so it is not changed while being iterated.
        // Emptying it also stops a later call from adding the same views again.
        actionViewsToAddAfterLayout.clear()
    }

}
