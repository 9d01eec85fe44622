package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.Page
import com.dorderio.core.util.doAsync

internal class ElementJsonAnswer(private val editor: DesignEditorActivity, private val id: String, private val page: Page?, private val callback: (List<EditorElement>) -> Unit) : (String) -> Unit {
    /**
     * Receives one element's JSON from the bridge and hands parsing to ParseElementLayers through
     * doAsync.
     */
    override fun invoke(json: String) {
        editor.doAsync { ParseElementLayers(id, json, editor, page, callback)(this) }
    }
}
