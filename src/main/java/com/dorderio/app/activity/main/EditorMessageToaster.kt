/*
 * Top bar action handler that passes the action's message and the held ComposeView's context to
 * the toast helper; nothing else on the action is read.
 */
package com.dorderio.app.activity.main

import androidx.compose.ui.platform.ComposeView
import com.dorderio.app.ui.compose.editor.EditorTopBarAction
import com.dorderio.core.util.toast

internal class EditorMessageToaster(private val view: ComposeView) : (EditorTopBarAction) -> Unit {
    override fun invoke(action: EditorTopBarAction) {
        view.context.toast(action.message)
    }
}
