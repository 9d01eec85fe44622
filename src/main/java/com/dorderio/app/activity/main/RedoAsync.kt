/*
 * Redoes a recorded sticker action through suspendInAsync when a new sticker exists; otherwise it
 * only refreshes the editor's options.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.widget.stickerView.Sticker
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.suspendInAsync

suspend fun StickerViewEditorActivity.StickerActionRecord.redoAsync(asyncContext: AsyncContext<StickerViewEditorActivity>, oldSticker: Sticker?, newSticker: Sticker?) {
    if (newSticker != null)
        suspendInAsync(asyncContext, redoStickerBlock(newSticker, oldSticker))
    else
        asyncContext.weakRef.get()?.updateOptions(false)
}
