package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.core.util.AsyncContext

internal class PrepareLayers1(private val elements: List<EditorElement>, private val inSelection: Boolean, private val editor: DesignEditorActivity, private val callback: (List<EditorElement>) -> Unit) : (AsyncContext<DesignEditorActivity>) -> Unit {
    override fun invoke(doAsync: AsyncContext<DesignEditorActivity>) {
        // Prepares every given element against the current design JSON with no parent element,
        // unlike ParseElementLayers, which passes the fetched element.
        DesignEditorActivity.prepareLayers(doAsync, elements, inSelection, editor.designJson, null, 0, PrepareLayers1DoAsync(doAsync, callback))
    }
}
