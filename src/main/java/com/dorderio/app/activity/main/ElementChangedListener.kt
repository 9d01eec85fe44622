/*
 * Reloads the changed element's layer, but only while the layers screen is open. A missing payload
 * or id leaves everything untouched.
 */
package com.dorderio.app.activity.main

import com.dorderio.core.util.optStringOrNull
import kotlin.jvm.internal.Lambda
import org.json.JSONArray
import org.json.JSONObject

internal class ElementChangedListener(private val activity: DesignEditorActivity) : Lambda<Unit>(3), Function3<JSONObject?, JSONArray?, String?, Unit> {
    override fun invoke(data: JSONObject?, authToken: JSONArray?, pageSecret: String?) {
        if (activity.layersScreen != null)
            (data?.optStringOrNull("id"))?.let { activity.reloadLayer(it) }
    }
}
