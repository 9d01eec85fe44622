/*
 * UI-side step that places a base64 photo into the matching editor element.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.activity.MediaPickingFlow
import com.dorderio.app.model.Media
import org.json.JSONObject

class DesignEditorActivityUpdatePhotoElement(
    private val flow: MediaPickingFlow?,
    private val photo: Media,
    private val base64: String,
    private val justLicensed: Boolean,
    private val base64UploadId: String
) : (DesignEditorActivity) -> Unit {
    override fun invoke(activity: DesignEditorActivity) {
        // Backgrounds, chosen by flow or by a willReplaceSvgId of "background", take a bare
        // base_64 object. Any other element gets it nested under source, with keep_box_size true.
        activity.updateRelevantImageWithJson(photo, flow, justLicensed, base64UploadId,
            if (flow == MediaPickingFlow.EDITOR_BACKGROUND || photo.willReplaceSvgId == "background")
                JSONObject().put("base_64", base64)
            else
                JSONObject().put("source", JSONObject().put("base_64", base64)).put("keep_box_size", true)
        )
    }
}
