/*
 * Sends each text-size slider change as a "cmdTextSizeChanged" event that carries the sticker, the
 * size and whether the dialog is about to close.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Event
import com.dorderio.app.widget.stickerView.Sticker

class TextSizeChangeListener(private val selectedSticker: Sticker?) : (Float, Boolean) -> Unit {
    override fun invoke(it: Float, isJustBeforeDismiss: Boolean) {
        Event(
            "cmdTextSizeChanged",
            sticker = selectedSticker,
            isJustBeforeDismiss = isJustBeforeDismiss,
            fontSize = it
        ).send()
    }
}
