/*
 * Applies a 0–100 opacity slider value to an element as 0–1. For a non-global change it also sets
 * the sticker's alpha, and saves the sticker just before the dialog closes. It always redraws and
 * reloads the cell.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.app.widget.stickerView.Sticker
import kotlin.math.roundToInt

class OpacityChangeListener(
    private val isGlobal: Boolean,
    private val selectedSticker: Sticker?,
    private val element: EditorElement,
    private val activity: StickerViewEditorActivity,
    private val reloadCell: () -> Unit
) : (Float, Boolean) -> Unit {
    override fun invoke(it: Float, isJustBeforeDismiss: Boolean) {
        val selectedOpacity = it / 100

        if (!isGlobal)
            // For example, 50 gives 0.5, and 127.5 rounds to alpha 128.
            selectedSticker?.setAlpha((255f * selectedOpacity).roundToInt())

        element.opacity = selectedOpacity

        if (isJustBeforeDismiss && !isGlobal)
            selectedSticker?.let { sticker -> activity.saveSticker(sticker) }

        activity.stickerView.invalidate()

        reloadCell()
    }
}
