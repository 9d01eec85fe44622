/*
 * Undoes a recorded action by putting the old sticker back at its index, inside the async context.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.widget.stickerView.Sticker
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.suspendInAsync

suspend fun StickerViewEditorActivity.StickerActionRecord.undoAsync(asyncContext: AsyncContext<StickerViewEditorActivity>, oldSticker: Sticker?) {
    if (oldSticker != null && index > -1)
        suspendInAsync(asyncContext) {
            // Dividing by zoomScale keeps a zoom-free scale: a scale of 2.0 at zoom 4.0 stores
            // 0.5.
            oldElement?.scale = oldSticker.scale / it.zoomScale

            it.stickerView.replaceSticker(index, oldSticker, false, true)
            it.stickerModified = false
        }
    else
        asyncContext.weakRef.get()?.updateOptions(false)
}
