/*
 * Slider callback that stores the value in both the element's text settings and the text sticker.
 * It redraws on every call and commits only when done is true.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.EditorElement
import com.dorderio.app.widget.stickerView.Sticker
import com.dorderio.app.widget.stickerView.TextSticker

class TextValueApplier(private val element: EditorElement, private val selectedSticker: Sticker, private val activity: StickerViewEditorActivity) : (Float, Boolean) -> Unit {
    override fun invoke(value: Float, done: Boolean) {
        // Throws if the element has no textSettings.
        element.textSettings!!.sliderValue = value
        (selectedSticker as TextSticker).settings.sliderValue = value
        selectedSticker.refresh()
        if (done)
            activity.commitSticker(selectedSticker)
        activity.stickerView().invalidate()
    }
}
