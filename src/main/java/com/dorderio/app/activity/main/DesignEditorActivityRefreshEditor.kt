/*
 * Callback that clears the selection, updates the toolbar buttons and rebuilds the action items,
 * in that order.
 */
package com.dorderio.app.activity.main

/** Refreshes the editor controls. */
object DesignEditorActivityRefreshEditor : (DesignEditorActivity) -> Unit {
    override fun invoke(activity: DesignEditorActivity) {
        activity.updateSelection(false)
        activity.updateToolbarButtons()
        activity.setItems(EditorActivity.actionItems(3, activity, null, false))
    }
}
