/*
 * Records each top bar action's bounds by storing the Rect in the activity's map under its type,
 * then shifting it inside the onLaidOut callback.
 */
package com.dorderio.app.activity.main

import android.graphics.Rect
import androidx.compose.ui.platform.ComposeView
import com.dorderio.app.ui.compose.editor.EditorTopBarActionType
import com.dorderio.core.util.onLaidOut

class TopBarBoundsRecorder(private val activity: EditorActivity, private val view: ComposeView) :
    (EditorTopBarActionType, Rect) -> Unit {
    override fun invoke(type: EditorTopBarActionType, bounds: Rect) {
        activity.topBarActionBounds()[type] = bounds
        // The map keeps this same Rect, so a view at screen (0,80) turns stored bounds
        // (10,5,50,45) into (10,85,50,125).
        view.onLaidOut {
            val (offsetX, offsetY) = IntArray(2).also(::getLocationOnScreen)
            bounds.offset(offsetX, offsetY)
        }
    }
}
