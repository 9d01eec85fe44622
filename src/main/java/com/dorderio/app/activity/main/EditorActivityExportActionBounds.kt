/*
 * Looks up an action's on-screen rectangle by its type in the activity's current top bar bounds,
 * which may be null.
 */
package com.dorderio.app.activity.main

import android.graphics.Rect
import com.dorderio.app.ui.compose.editor.EditorTopBarAction

internal class EditorActivityExportActionBounds(private val activity: EditorActivity) : (EditorTopBarAction) -> Rect? {

    override fun invoke(action: EditorTopBarAction) = activity.topBarActionBounds()[action.type]

}
