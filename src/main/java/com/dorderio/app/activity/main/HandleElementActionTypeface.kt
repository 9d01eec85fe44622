/*
 * Applies a loaded typeface to a text sticker while keeping its placement. It restores the
 * selected sticker's transform, offsets the change in measured size, then records one undo entry.
 */
package com.dorderio.app.activity.main

import android.graphics.Typeface
import com.dorderio.app.widget.stickerView.Sticker
import com.dorderio.app.widget.stickerView.TextSticker

class HandleElementActionTypeface(private val sticker: TextSticker, private val activity: StickerViewEditorActivity, private val selectedSticker: Sticker) : (Typeface?) -> Unit {
    override fun invoke(it: Typeface?) {
        sticker.setTypeface(it)
        activity.stickerView().updateSticker(sticker)
        // Drops the top undo entry before the single record made below.
        activity.undoStack().pop()
        activity.stickerView().applyTransform(sticker, (selectedSticker as TextSticker).transform())
        // The offset is the old measured size minus the new one.
        activity.stickerView().adjustForSizeChange(sticker, (selectedSticker as TextSticker).measuredSize() - sticker.measuredSize())
        sticker.refresh()
        // Records the new state with a null previous state and -1 as the first index.
        activity.recordAction(StickerViewEditorActivity.StickerActionRecord(null, activity.stickerState(sticker), -1, activity.stickerView().indexOfSticker(sticker)))
        activity.stickerView().invalidate()
    }
}
