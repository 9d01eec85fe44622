/*
 * Accepts a top bar action only when it is visible and its type is among the export types, so
 * hidden export actions are rejected.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.ui.compose.editor.EditorTopBarAction
import com.dorderio.app.ui.compose.editor.EditorTopBarActionType

internal object EditorActivityExportActionFilter : (EditorTopBarAction) -> Boolean {

    override fun invoke(action: EditorTopBarAction) = action.visible && action.type in EditorTopBarActionType.exportTypes()

}
