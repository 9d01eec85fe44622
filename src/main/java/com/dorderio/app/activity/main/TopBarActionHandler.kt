/*
 * Routes each top bar action type to one EditorActivity call and then logs it under a name built
 * from the enum name through formatted and asEventName.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.ui.compose.editor.EditorTopBarActionType
import com.dorderio.core.util.asEventName
import com.dorderio.core.util.formatted

internal class TopBarActionHandler(private val activity: EditorActivity) : (EditorTopBarActionType) -> Unit {
    override fun invoke(action: EditorTopBarActionType) {
        when (action) {
            EditorTopBarActionType.ANIMATION -> activity.showAnimation()
            EditorTopBarActionType.LAYERS -> activity.showLayers()
            EditorTopBarActionType.UNDO -> activity.undo()
            EditorTopBarActionType.REDO -> activity.redo()
            EditorTopBarActionType.MORE -> activity.showMore()
            EditorTopBarActionType.PRINT -> activity.print()
            // DOWNLOAD and SAVE both call save, just as SHARE and DONE both call share, so only
            // the logged event name tells the members of each pair apart.
            EditorTopBarActionType.DOWNLOAD, EditorTopBarActionType.SAVE -> activity.save()
            EditorTopBarActionType.SHARE, EditorTopBarActionType.DONE -> activity.share()
        }
        // Logged for every type.
        activity.logTopBarAction(action.name.formatted().asEventName())
    }
}
