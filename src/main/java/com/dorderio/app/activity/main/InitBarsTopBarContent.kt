/*
 * A composable wrapper that draws the editor top bar from the current state value and wires it to
 * a toaster on the view, an action handler on the activity, and a bounds recorder for both.
 */
package com.dorderio.app.activity.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import com.dorderio.app.ui.compose.editor.EditorTopBar
import com.dorderio.app.ui.compose.editor.EditorTopBarState

class InitBarsTopBarContent(private val state: State<EditorTopBarState>,
                             private val view: ComposeView, private val activity: EditorActivity
) {

    @Composable
    operator fun invoke() {
        EditorTopBar(state.value,
            EditorMessageToaster(view),
            TopBarActionHandler(activity),
            TopBarBoundsRecorder(activity, view))
    }
}
