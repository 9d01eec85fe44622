/*
 * Serves as a completion callback that pushes the edited SVG into the selected sticker only when
 * constructed with `done` set to true.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.widget.stickerView.Sticker
import com.dorderio.app.widget.stickerView.StickerView

internal class ModifySvgDoneLambda(
    private val done: Boolean,
    private val activity: StickerViewEditorActivity,
    private val selectedSticker: Sticker
) : (StickerView, String) -> Unit {
    override fun invoke(stickerView: StickerView, svg: String) {
        // When `done` is false, the callback ignores the result completely.
        if (done) {
            activity.updateSticker(selectedSticker, svg)
        }
    }
}
