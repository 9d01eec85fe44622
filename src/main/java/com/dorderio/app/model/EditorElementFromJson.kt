package com.dorderio.app.model

import android.content.Context
import org.json.JSONObject

/**
 * Builds an EditorElement from JSON with null fabData and rotation.
 */
private class EditorElementFromJson(private val context: Context) : (JSONObject) -> EditorElement? {
    override fun invoke(it: JSONObject): EditorElement? {
        return EditorElement(it, fabData = null, rotation = null, context = context)
    }
}
