/*
 * Reads the width and height of an SVG from its viewBox and, on the main dispatcher, either passes
 * the normalized markup to svgStickerAddition or reports failure through svgStickerFailure with
 * the download id.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Media
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.mainDispatcher
import kotlinx.coroutines.withContext

suspend fun AsyncContext<StickerViewEditorActivity>.addOrReplaceSvgStickerFromString(rawSvg: String, media: Media, activity: StickerViewEditorActivity,
                                                                                     type: DrawableSticker.Type, stickerToReplace: DrawableSticker?,
                                                                                     recordReplace: Boolean, modify: (suspend (DrawableSticker, AsyncContext<StickerViewEditorActivity>) -> Boolean)?,
                                                                                     downloadId: String) {
    // Determine the dimensions of the SVG by looking for a viewBox attribute
    val svg = rawSvg.replace('"', '\'')
        .replace(Regex(" *?; *?"), ";")
        .replace(Regex(" *?: *?"), ":")
        .replace(Regex(" *?= *?"), "=")
        .replace(Regex(" *?' *?"), "'")
    // Double quotes become single quotes and spaces before ;, :, = and ' are stripped, so viewBox
    // = "0 0 24 24" becomes viewBox='0 0 24 24' and parses to [0, 0, 24, 24]; tokens that are not
    // floats are dropped.
    val viewBox = svg.substringAfter("viewBox='").substringBefore('\'').split(' ').mapNotNull { it.toFloatOrNull() }

    // Fewer than four numbers, as with a comma-separated viewBox read as one unparseable token,
    // leaves no width and height, so the download is failed instead.
    if (viewBox.size >= 4)
        withContext(mainDispatcher()) {
            svgStickerAddition(
                media = media,
                viewBox = viewBox,
                svg = svg,
                activity = activity,
                type = type,
                stickerToReplace = stickerToReplace,
                recordReplace = recordReplace,
                modify = modify
            )
        }
    else
        withContext(mainDispatcher()) { svgStickerFailure(activity, downloadId) }
}
