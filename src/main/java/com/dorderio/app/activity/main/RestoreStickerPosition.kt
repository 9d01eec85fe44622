/*
 * Adds the copied sticker and pops the top undo entry. It then matches the selected sticker's lock
 * and layer and records a single undo action for the copy.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.widget.stickerView.Sticker

internal fun StickerViewEditorActivity.restoreStickerPosition(sticker: DrawableSticker, selectedSticker: Sticker) {
    stickerView.addSticker(sticker)
    undoStack.pop()
    stickerView.setLocked(sticker, (selectedSticker as DrawableSticker).locked)
    // Move the copy to the layer of the selected sticker
    stickerView.moveLayer(sticker, selectedSticker.layerIndex - sticker.layerIndex)
    recordAction(
        StickerViewEditorActivity.StickerActionRecord(
            null,
            stickerState(sticker),
            -1,
            stickerView.indexOfSticker(sticker)
        )
    )
    stickerView.invalidate()
}
