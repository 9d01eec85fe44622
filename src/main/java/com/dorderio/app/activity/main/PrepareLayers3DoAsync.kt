package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.c

internal class PrepareLayers3DoAsync(private val doAsync: AnkoAsyncContext<DesignEditorActivity>, private val callback: (List<EditorElement>) -> Unit) : (List<EditorElement>) -> Unit {
    /**
     * Passes the prepared layers back through the async context to PrepareLayers3Post.
     */
    override fun invoke(layers: List<EditorElement>) {
        doAsync.c(PrepareLayers3Post(callback, layers))
    }
}
