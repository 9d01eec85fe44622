/*
 * Forwards a tap-target click to EditorActivity.onTapTargetClick. Every other tap-target action is
 * ignored.
 */
package com.dorderio.app.activity.main

import com.dorderio.core.util.TapTargetAction

internal class DesignEditorActivityEditorLoadedShowEditor4(private val activity: DesignEditorActivity) : (TapTargetAction) -> Unit {
    override fun invoke(p1: TapTargetAction) {
        when (p1) {
            TapTargetAction.CLICK -> EditorActivity.onTapTargetClick(activity)
            else -> Unit
        }
    }
}
