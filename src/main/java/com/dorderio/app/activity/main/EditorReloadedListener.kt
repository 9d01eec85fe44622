/*
 * Sends a reloaded editor through the same loaded handling as a first load, with the payload's id,
 * or null when no payload arrives.
 */
package com.dorderio.app.activity.main

import kotlin.jvm.internal.Lambda
import org.json.JSONArray
import org.json.JSONObject

internal class EditorReloadedListener(private val activity: DesignEditorActivity) : Lambda<Unit>(3), Function3<JSONObject?, JSONArray?, String?, Unit> {
    override fun invoke(data: JSONObject?, authToken: JSONArray?, pageSecret: String?) {
        onEditorLoaded(activity, data?.getString("id"))
    }
}
