/*
 * Adds the media as an ELEMENT sticker when its PNG was found, otherwise shows a snackbar in the
 * error color.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Media
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.core.base.resolveColor
import com.dorderio.wattpadcovers.R

suspend fun StickerViewEditorActivity.confirmationPngResult(pngExists: Boolean, media: Media, activity: StickerViewEditorActivity) {
    if (pngExists) {
        addOrReplaceSticker(media, DrawableSticker.Type.ELEMENT)
    } else {
        // The color comes from the passed activity rather than the receiver.
        val color = resolveColor(activity, R.color.error)
        showSnackbar(R.string.sorry_we_couldnt_find_a_png_version_of_this_sticker, color = color)
    }
}
