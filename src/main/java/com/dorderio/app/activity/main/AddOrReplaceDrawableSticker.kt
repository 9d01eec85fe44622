/*
 * Adds a new drawable sticker and gives it the selected drawable sticker's matrix and the
 * difference of their angles, then redraws the view.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.widget.stickerView.Sticker

fun StickerViewEditorActivity.addOrReplaceDrawableSticker(sticker: DrawableSticker, selectedSticker: Sticker?) {
    stickerView().addSticker(sticker)
    stickerView().setStickerMatrix(sticker, (selectedSticker as DrawableSticker).matrix)

    // Passes the angle difference: a selected angle of 30 and a new sticker angle of 10 give 20.
    stickerView().setStickerAngle(sticker, selectedSticker.angle - sticker.angle)
    stickerView().invalidate()
}
