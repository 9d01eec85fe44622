package com.dorderio.app.activity.main

import com.dorderio.app.widget.stickerView.Sticker
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.runOnUi

/**
 * Replaces the sticker at the record's index on the UI thread, or just refreshes the editor.
 */
internal suspend fun StickerViewEditorActivity.StickerActionRecord.redoAsync(asyncContext: AsyncContext<StickerViewEditorActivity>, newSticker: Sticker?) {
  // A null sticker or negative index skips replacement and only refreshes the editor.
  if (newSticker != null && index > -1) {
    runOnUi(asyncContext) {
      newElement?.scale = newSticker.scale() / it.editorScale
      it.stickerView.replaceSticker(index, newSticker, redraw = false)
      it.isStickerUpdating = false
    }
  } else
    asyncContext.ref.get()?.refreshEditor(false)
}
