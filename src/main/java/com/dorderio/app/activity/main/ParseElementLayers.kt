/*
 * Builds one EditorElement from fetched element JSON inside an async context and passes it to
 * DesignEditorActivity.prepareLayers as both the only element and the parent, with LayersPrepared
 * receiving the result.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.Page
import com.dorderio.core.util.Logger
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.uiThread
import org.json.JSONObject

internal class ParseElementLayers(private val id: String, private val json: String, private val editor: DesignEditorActivity, private val page: Page?, private val callback: (List<EditorElement>) -> Unit) : (AsyncContext<DesignEditorActivity>) -> Unit {
    override fun invoke(doAsync: AsyncContext<DesignEditorActivity>) {
        // Any throwable, including malformed JSON, is logged and answered with an empty list
        // through PassNoLayersToCallback.
        try {
            // The activity comes from the async context's weak reference, so it is null if the
            // activity has already been collected.
            val element = EditorElement(JSONObject(json), editor.designJson, page, doAsync.weakRef.get(), false)
            val list = arrayListOf(element)
            DesignEditorActivity.prepareLayers(doAsync, list, true, editor.designJson, element, 0, LayersPrepared(doAsync, callback))
        } catch (e: Throwable) {
            Logger.logException(6, e)
            // The empty result is posted to the UI thread so the callback runs there.
            doAsync.uiThread(PassNoLayersToCallback(callback))
        }
    }
}
