/*
 * Runs on the UI thread after PrepareLayers1DoAsync posts it and hands the prepared layers to the
 * callback unchanged.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement

internal class PrepareLayersPost(private val callback: (List<EditorElement>) -> Unit, private val layers: List<EditorElement>) : (DesignEditorActivity) -> Unit {
    override fun invoke(it: DesignEditorActivity) {
        callback(layers)
    }
}
