/*
 * Handles a tap-target action in the editor: only a click with no active selection acts, closing
 * and clearing any open picker before opening the tool menu; other actions do nothing.
 */
package com.dorderio.app.activity.main

import com.dorderio.core.util.TapTargetAction

class EditorActivityToggleToolMenuOn71(private val editorActivity: EditorActivity) : Function1<TapTargetAction, Unit> {
    /**
     * @param it The [TapTargetAction] that was performed.
     */
    override fun invoke(it: TapTargetAction): Unit = with(editorActivity) {
        if (activeSelection() == null && it == TapTargetAction.CLICK) {
            if (isPickerOpen()) {
                closePicker()
                clearPickerState()
            }

            openToolMenu()
        }
    }
}
