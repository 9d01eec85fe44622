/*
 * Marks the media as an asset sized from the viewBox and carrying the SVG markup, then adds or
 * replaces the sticker on the activity, treating a missing modify callback as true.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Media
import com.dorderio.app.model.Size
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.core.util.AsyncContext

suspend fun svgStickerAddition(media: Media, viewBox: List<Float>, svg: String, activity: StickerViewEditorActivity, type: DrawableSticker.Type,
                                stickerToReplace: DrawableSticker?, recordReplace: Boolean,
                                modify: (suspend (DrawableSticker, AsyncContext<StickerViewEditorActivity>) -> Boolean)?) {
    media.type = Media.typeAsset
    // viewBox is min-x, min-y, width, height, so '0 0 24 24' gives Size(24, 24); the caller has
    // already checked there are at least four entries.
    media.size = Size(viewBox[2], viewBox[3])
    media.svgString = svg
    // Create and add the SVG element
    activity.addOrReplaceSticker(media, type, true, stickerToReplace, recordReplace) { sticker, context ->
        modify?.invoke(sticker, context) ?: true
    }
}
