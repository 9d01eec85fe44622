/*
 * Forwards an already prepared layer list to the callback and ignores the activity it is run with.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement

internal class PassLayersToCallback(private val callback: (List<EditorElement>) -> Unit, private val layers: List<EditorElement>) : (DesignEditorActivity) -> Unit {
    override fun invoke(it: DesignEditorActivity) {
        callback(layers)
    }
}
