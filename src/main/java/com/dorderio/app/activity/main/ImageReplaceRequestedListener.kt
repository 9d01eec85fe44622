/*
 * Handles an editor request to replace an image element: it normalizes the element id, ignores the
 * request while a pullout other than the photo picker or image print step is open, clears the
 * image quality result, asks the editor web view to replace the image, hides the editor action bar
 * and opens the replacement picker. A null or missing id does nothing.
 */
package com.dorderio.app.activity.main

import android.view.View
import android.widget.RelativeLayout

import com.dorderio.app.Screen
import com.dorderio.app.ViewIds
import com.dorderio.core.util.getStringOrNull

import org.json.JSONArray
import org.json.JSONObject

internal class ImageReplaceRequestedListener(
    private val activity: DesignEditorActivity
) : (JSONObject?, JSONArray?, String?) -> Unit {

    override fun invoke(jsonObject: JSONObject?, jsonArray: JSONArray?, str: String?) {
        val id = jsonObject?.getStringOrNull("id")
        // The editor's rect-background id maps to the activity's background element, so
        // rect-background becomes background while any other id passes through unchanged.
        val elementId = if (id == "rect-background") "background" else id
        if (elementId != null) {
            if (activity.pulloutState.isOpen) {
                val fragment = activity.pulloutState.screen
                // Only react while the photo picker or the image print step is showing
                val showingImagePicker = fragment != null &&
                    (fragment.screen == Screen.PULL_OUT_PHOTO_PICKER ||
                        fragment.screen == DesignEditorActivity.PrintStep.IMAGES.screen)
                if (!showingImagePicker) {
                    return
                }
            }
            activity.setImageQualityResult(false)
            val webView = activity.editorWebView
            if (webView != null) {
                // For the background the web view receives svg_background_image rather than either
                // id; a null web view skips only this call, and the rest still runs.
                webView.editorCall(
                    "printing", "replace_image",
                    "{ id: '" + (if (id == "rect-background") "svg_background_image" else id) + "' }"
                )
            }
            (activity.findCachedViewById(ViewIds.rlEditorAction) as RelativeLayout).visibility = View.GONE
            // The second argument is true only for the background element.
            activity.pickReplacementImage(elementId, elementId == "background")
        }
    }
}
