/*
 * After a sticker is replaced, redraws the view and records the sticker when asked.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Media
import com.dorderio.app.widget.stickerView.DrawableSticker

internal suspend fun StickerViewEditorActivity.refreshReplacedSticker(recordReplace: Boolean, stickerToReplace: DrawableSticker, originalType: DrawableSticker.Type, originallyBackgroundRemoved: Boolean, media: Media) {
    stickerView.invalidate()

    if (recordReplace)
        saveSticker(stickerToReplace)

    // The layer is refreshed only when the type or the background-removed state differs from
    // before the replacement.
    if (originalType != stickerToReplace.type || originallyBackgroundRemoved != media.backgroundRemoved)
        refreshLayer(elementOf(stickerToReplace))
}
