package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.uiThread

internal class PrepareLayers3DoAsync(private val doAsync: AsyncContext<DesignEditorActivity>, private val callback: (List<EditorElement>) -> Unit) : (List<EditorElement>) -> Unit {
    /**
     * Passes the prepared layers back through the async context to PrepareLayers3Post.
     */
    override fun invoke(layers: List<EditorElement>) {
        doAsync.uiThread(PrepareLayers3Post(callback, layers))
    }
}
