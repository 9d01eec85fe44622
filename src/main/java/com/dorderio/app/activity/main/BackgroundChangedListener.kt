/*
 * Forwards a background-changed callback to the shared editor-loaded handling. It passes the
 * payload's id or, when no payload arrives, the background type's name.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ElementType
import kotlin.jvm.internal.Lambda
import org.json.JSONArray
import org.json.JSONObject

internal class BackgroundChangedListener(private val activity: DesignEditorActivity) : Lambda<Unit>(3), Function3<JSONObject?, JSONArray?, String?, Unit> {
    override fun invoke(data: JSONObject?, authToken: JSONArray?, pageSecret: String?) {
        onEditorLoaded(activity, data?.getString("id") ?: ElementType.background.name)
    }
}
