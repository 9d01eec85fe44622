package com.dorderio.app.activity.main

import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.core.util.UiDispatcher
import kotlinx.coroutines.withContext

suspend fun StickerViewEditorActivity.handleElementAction(
    stickerId: String,
    mediaId: String?
): Boolean {

    // True while the activity is alive and the sticker already shows this media
    if (
        stickerView.stickers.any {
            it.id == stickerId && (it as? DrawableSticker)?.media?.mediaId == mediaId
        }
    ) return !isDestroyed && !isFinishing

    // remove returns true only when the id was pending, so the generating state updates at most
    // once per id.
    if (generatingLinkStickerIds.remove(stickerId))
        withContext(UiDispatcher) {
            updateGeneratingState(true)
        }

    return false
}
