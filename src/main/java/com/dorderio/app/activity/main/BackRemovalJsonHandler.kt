/*
 * Parses a JSON array string into editor elements and starts single-image back removal for the
 * first element of image type.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ElementType
import org.json.JSONArray

internal class BackRemovalJsonHandler(
    private val activity: DesignEditorActivity
) : Function1<String, Unit> {
    override operator fun invoke(json: String) {
        // If no element is an image nothing happens, and malformed JSON makes the JSONArray
        // constructor throw.
        activity.getElementsFromJson(JSONArray(json), true).find { it.type == ElementType.image }?.let { element ->
            DesignEditorActivity.startBackRemovalForSingleImage(activity, element.id)
        }
    }
}
