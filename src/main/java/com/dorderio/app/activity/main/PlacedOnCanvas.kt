package com.dorderio.app.activity.main

import com.dorderio.app.model.ElementType
import com.dorderio.app.model.LicensedElement
import com.dorderio.app.utilities.Analytics
import org.json.JSONObject

/**
 * The editor placed the vector or image and answers with its element: the placement is tracked
 * with the licence's provider and the new layer is loaded.
 */
internal class PlacedOnCanvas(
    private val licenseable: LicensedElement,
    private val editor: DesignEditorActivity,
    private val type: String,
    private val isVector: Boolean
) : (String) -> Unit {
    override fun invoke(result: String) {
        Analytics.logEvent("editor_element_placed", mapOf("type" to type, "vector" to isVector, "provider" to licenseable.provider, "paid" to licenseable.paid))
        runCatching { JSONObject(result).optString("id") }.getOrNull()?.takeIf { it.isNotEmpty() }?.let {
            // The image placed to have its background removed is the one awaited (see placeSelectedPhotos).
            if (editor.backRemovalImageUrl == ElementType.image.name) editor.backRemovalImageUrl = it
            editor.reloadLayer(it)
        }
    }
}
