/*
 * Undoes a sticker replacement. It first rescales the recorded elements against the current zoom.
 * It then puts the old sticker back at its index, applying the stored SVG first when there is one,
 * and updates the new sticker afterwards.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.widget.stickerView.Sticker
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.suspendInAsync
import java.lang.ref.WeakReference

suspend fun StickerViewEditorActivity.StickerActionRecord.undoReplaceAsync(
    asyncContext: AsyncContext<StickerViewEditorActivity>,
    oldSticker: Sticker?,
    newSticker: Sticker?
) {
    if (oldSticker != null)
        suspendInAsync(asyncContext) {
            oldElement?.scale = oldSticker.scale / it.zoomScale

            if (newSticker != null)
                newElement?.scale = newSticker.scale / it.zoomScale
            else
                newElement = null

            // Goes ahead when the index is valid and either there is no new sticker (null is not
            // equal to false) or canReplaceSticker allows the replacement.
            if (index > -1 && newSticker?.let { s -> it.stickerView.canReplaceSticker(s, slow = false, reportFailure = false, interceptAtText = true) } != false) {
                val editor = WeakReference(it)
                val svg = oldElement?.svgString

                if (svg != null && oldSticker is DrawableSticker)
                    // modifySvg receives the stored SVG, and its first block replaces the sticker
                    // and refreshes options through a weak editor reference.
                    oldSticker.modifySvg(it.stickerView, {
                        replaceSticker(index, oldSticker, excludeNonText = false, interceptAtText = true)
                        editor.get()?.updateOptions(false)
                    }) { svg }
                else {
                    it.stickerView.replaceSticker(index, oldSticker, excludeNonText = false, interceptAtText = true)
                    it.stickerModified = false
                }

                newSticker?.updateSticker()
            }
        }
    else
        asyncContext.weakRef.get()?.updateOptions(false)
}
