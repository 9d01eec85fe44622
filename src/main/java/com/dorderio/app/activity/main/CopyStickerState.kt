/*
 * Copies the selected sticker's drawable, crop, mask, filter, adjustment and action states onto
 * the duplicate and applies them. It then places the duplicate through restoreStickerPosition on
 * the UI thread, and it always returns true.
 */
package com.dorderio.app.activity.main

import android.graphics.Rect
import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.widget.stickerView.Sticker
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.onUiThread

suspend fun copyStickerState(
    copiedSticker: DrawableSticker,
    async: AsyncContext<StickerViewEditorActivity>,
    selectedSticker: Sticker
): Boolean {
    // Throws a ClassCastException when the selected sticker is not a DrawableSticker.
    val selectedDrawableSticker = selectedSticker as DrawableSticker

    copiedSticker.apply {
        drawableState = selectedDrawableSticker.drawableState
        // A fresh Rect is built so that later edits to one sticker's crop do not change the
        // other's.
        cropRect = selectedDrawableSticker.cropRect?.let { Rect(it) }
        maskState = selectedDrawableSticker.maskState
        filterState = selectedDrawableSticker.filterState
        adjustmentState = selectedDrawableSticker.adjustmentState
        actionStates = selectedDrawableSticker.actionStates?.let {
            it.mapTo(ArrayList()) { s ->
                DrawableSticker.StickerActionState(s.action, s.mappedBounds, s.matrix, s.alpha)
            }
        }
        applyStates()
    }
    onUiThread(async) { restoreStickerPosition(copiedSticker, selectedSticker) }

    return true
}
