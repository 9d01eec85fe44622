/*
 * Once the canvas size is known, fits the element into it, writes the size, position and source
 * fields into the parameters, and asks the editor web view to create the element.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.LicensedElement
import com.dorderio.app.model.Size
import org.json.JSONObject

internal class PlaceFittedOnCanvas(private val editor: DesignEditorActivity, private val size: Size, private val joParams: JSONObject, private val isVector: Boolean, private val thumbSrc: String, private val originalSrc: String?, private val type: String, private val licenseable: LicensedElement) : (Size) -> Unit {
    override fun invoke(canvasSize: Size) {
        // The returned pair holds the size JSON first and the position JSON second.
        val sizeAndPosition = editor.getFitAndCenterJson(size, canvasSize, .65f)
        val sizeJson = sizeAndPosition.first
        val positionJson = sizeAndPosition.second

        // joParams is changed in place, so the caller's object also holds these keys afterwards.
        joParams
                .put("is_vector", isVector)
                .put("thumb_src", thumbSrc)
                .put("size", sizeJson)
                .put("position", positionJson)

        // src is written only when an original source exists.
        originalSrc?.let {
            joParams.put("src", it)
        }

        // If the web view is null, nothing is created and neither callback runs.
        editor.editorWebView?.designCreateAndDo(type, joParams.toString(),
                PlaceOnCanvasError(editor),
                PlacedOnCanvas(licenseable, editor, type, isVector)
        )
    }
}
