/*
 * Builds the editor's top bar actions from the current resources and draws two EditorTopBar
 * instances from them inside one Box; the video editor gets undo, redo, more, save and done
 * actions, while any other editor gets animation, layers, undo, redo, more, download and share.
 */
package com.dorderio.app.ui.compose.editor

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.dorderio.app.ui.compose.editor.EditorTopBarActionType.*
import com.dorderio.app.utilities.isVideoEditor

val topBarContent = @Composable {
    // The isVideoEditor flag is read on every composition to choose the action set.
    val actions = buildActions(LocalContext.current.resources, if (isVideoEditor) {
         arrayOf(
            UNDO, REDO,
            MORE,
            SAVE, DONE
        )
    } else {
         arrayOf(
            ANIMATION, LAYERS,
            UNDO, REDO,
            MORE,
            DOWNLOAD, SHARE
        )
    })

    // Box stacks its children at the same origin, so the second bar is drawn over the first.
    Box(Modifier.size(2000.dp)) {
        EditorTopBar(EditorTopBarState(true, true, actions))

        EditorTopBar(EditorTopBarState(true, false, actions))
    }
}
