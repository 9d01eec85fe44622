/*
 * Serves as a completion callback that always applies the resulting SVG to the selected sticker
 * through the activity.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.widget.stickerView.Sticker
import com.dorderio.app.widget.stickerView.StickerView

internal class ModifySvgLambda(private val activity: StickerViewEditorActivity, private val selectedSticker: Sticker) : (StickerView, String) -> Unit {
    override fun invoke(stickerView: StickerView, svg: String) {
        activity.updateSticker(selectedSticker, svg)
    }
}
