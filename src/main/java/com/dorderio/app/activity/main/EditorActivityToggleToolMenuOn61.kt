/*
 * Sets the activity's tool-menu-active flow to false when invoked, whatever its current value.
 */
package com.dorderio.app.activity.main

import kotlinx.coroutines.flow.update

class EditorActivityToggleToolMenuOn61(private val editorActivity: EditorActivity) : Function0<Unit> {
    override fun invoke() {
        editorActivity.toolMenuActiveFlow().update { false }
    }
}
