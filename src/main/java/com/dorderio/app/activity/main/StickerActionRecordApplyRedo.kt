/*
 * Re-applies a recorded sticker change. It converts both stickers' scales into stored element
 * scales, removes the old sticker, and inserts the new one at the record's index. It then records
 * the action again. When the new element holds SVG text and the sticker is a DrawableSticker,
 * insertion and editor refresh run inside the replaceSvg callback. Otherwise the sticker is added
 * directly and isStickerUpdating is cleared.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.app.widget.stickerView.Sticker
import java.lang.ref.WeakReference

internal suspend fun StickerViewEditorActivity.StickerActionRecord.applyRedo(activity: StickerViewEditorActivity, newSticker: Sticker, oldSticker: Sticker?) {
  // Stored scale is sticker scale divided by editorScale, e.g. 2 / 4 gives 0.5.
  newElement?.scale = newSticker.scale() / activity.editorScale
  if (oldSticker != null)
    oldElement?.scale = oldSticker.scale() / activity.editorScale
  else
    oldElement = null

  if (index > -1) {
    // Insertion happens only if there is no old sticker or removing it succeeds.
    if (oldSticker == null || activity.stickerView.removeSticker(oldSticker, addRecord = false, repeatable = false, redo = true)) {
      // Callbacks reach the activity only while it is still alive; otherwise recording and refresh
      // are skipped.
      val editor = WeakReference(activity)

      fun doAfterAdd(setUpdated: Boolean = true) {
        editor.get()?.recordAction(this)
        if (setUpdated) {
          editor.get()?.refreshEditor(false)
        }
      }

      val svg = newElement?.svgString
      if (svg != null && newSticker is DrawableSticker) {
        newSticker.replaceSvg(activity.stickerView, modifySvg = {
          this.addSticker(index, newSticker, addRecord = false, redo = true)
          doAfterAdd()
        }, svgStringRetriever = { svg })
      } else {
        activity.stickerView.addSticker(index, newSticker, addRecord = false, redo = true)
        doAfterAdd(false)
        activity.isStickerUpdating = false
      }

      oldSticker?.release()
    }
  }
}
