/*
 * Removes a sticker from the activity's sticker view as a suspend call.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.widget.stickerView.DrawableSticker

internal suspend fun StickerViewEditorActivity.removeSticker(sticker: DrawableSticker) {
    stickerView.removeSticker(sticker)
}
