/*
 * Answers the callback with a new empty list and ignores the activity; ParseElementLayers uses it
 * when parsing fails.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement

internal class PassNoLayersToCallback(private val callback: (List<EditorElement>) -> Unit) : (DesignEditorActivity) -> Unit {
    override fun invoke(it: DesignEditorActivity) {
        callback(arrayListOf())
    }
}
