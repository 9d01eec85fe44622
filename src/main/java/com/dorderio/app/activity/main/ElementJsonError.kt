/*
 * Handles a failed element fetch by logging the element id, project and design, then answering the
 * callback with an empty list.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.core.util.Logger

internal class ElementJsonError(private val id: String, private val editor: DesignEditorActivity, private val pageId: Long, private val callback: (List<EditorElement>) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.logWarning("AppBridge.design.get('$id') failed for project ${editor.projectId} and design $pageId")
        callback(arrayListOf())
    }
}
