package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.uiThread

internal class LayersPrepared(private val doAsync: AsyncContext<DesignEditorActivity>, private val callback: (List<EditorElement>) -> Unit) : (List<EditorElement>) -> Unit {
    /**
     * Passes the prepared layers back through the async context to PassLayersToCallback.
     */
    override fun invoke(layers: List<EditorElement>) {
        doAsync.uiThread(PassLayersToCallback(callback, layers))
    }
}
