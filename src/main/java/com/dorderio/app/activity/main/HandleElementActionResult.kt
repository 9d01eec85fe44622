/*
 * Handles the server's answer to a sticker's element action. If the answer gives an
 * expected_output URL, that link is polled up to 90 times. On success, a copy of the sticker's
 * media is made to point at the new URL and replaces the sticker. On failure, or when no URL came
 * back, the action is put back into the list, but only if the same sticker is still selected. In
 * every path the sticker leaves processingStickerIds.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ElementAction
import com.dorderio.app.model.Media
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.pingForLinkThatIsGeneratingWithCallback
import com.dorderio.core.util.toast
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.widget.stickerView.Sticker
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.getStringOrNull
import com.dorderio.core.util.toJson
import com.dorderio.wattpadcovers.R
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class HandleElementActionResult(
    private val activity: StickerViewEditorActivity,
    private val selectedSticker: Sticker,
    private val actionPosition: Int,
    private val item: ElementAction,
    private val stickerId: String,
    private val mediaId: String,
) {
    suspend operator fun invoke(result: ApiResponse<JSONObject>) {
        val url = result.data?.getStringOrNull("expected_output")

        if (url != null)
            // Inside this lambda, stickerView, addMediaSticker, add and the others are reached
            // through the lambda's receiver rather than through activity.
            url.pingForLinkThatIsGeneratingWithCallback(activity, tries = 90, callback = handleElementActionCallback(stickerId, mediaId)) { success ->
                // Copy the original sticker's media so that its license data is kept
                val media = if (success)
                    (stickerView.stickers
                        .find { it.id == stickerId && (it as? DrawableSticker)?.media?.mediaId == mediaId } as? DrawableSticker)
                        ?.media?.toJson()?.fromJson(object : TypeToken<Media>() {})
                else
                    null

                // Media is also null on success if the sticker was removed or its media changed
                // meanwhile. Then no toast is shown, but the action is still restored.
                if (media != null) {
                    media.copyLicenseDataFrom(Media(Media.typeOnlineUrl))
                    // For example, mediaId "abc" becomes "abc_removed_background". With fileUrl
                    // cleared, a later crop falls back to thumbUrl, the generated URL.
                    media.mediaId = "${mediaId}_removed_background"
                    media.assetId = null
                    media.fileUrl = null
                    media.thumbUrl = url
                    media.url = url
                    media.type = Media.typeOnlineUrl
                    media.backgroundRemoved = true
                    addMediaSticker(
                        media,
                        (selectedSticker as DrawableSticker).type,
                        replaceElement = stickerView.stickers.find { it.id == stickerId } as? DrawableSticker
                    )
                } else {
                    if (!success)
                        toast(R.string.failed_to_load_image)
                    // Restoring only for the still-selected sticker keeps another selection's
                    // action list unchanged.
                    if (stickerView.getCurrentSticker() == selectedSticker)
                        add(actionPosition, item)
                }

                // The remove returns true only if the id was still there, so progress is updated
                // once per sticker.
                if (processingStickerIds.remove(stickerId))
                    updateProgress(true)
            }
        else {
            activity.toast(R.string.failed_to_load_image)
            if (activity.stickerView.getCurrentSticker() == selectedSticker)
                activity.add(actionPosition, item)
            if (activity.processingStickerIds.remove(stickerId))
                activity.updateProgress(true)
        }
    }
}
