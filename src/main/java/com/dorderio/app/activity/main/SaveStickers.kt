/*
 * Rebuilds the activity's element list from its stickers, saves it under id, and passes the save
 * result to an optional UI-thread callback.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.StickerElements
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.onUiThread
import com.dorderio.core.util.logInfo

suspend fun AsyncContext<StickerViewEditorActivity>.saveStickers(id: String?, andDo: ((StickerViewEditorActivity, Boolean) -> Unit)? = null) {
    // Each ?: return stops silently, saving nothing further, once the activity or its sticker view
    // is gone.
    logInfo("Saving ${ref.get()?.stickerView()?.stickers?.size ?: return} elements")

    ref.get()?.elements()?.clear()
    ref.get()?.stickerView()?.stickers?.mapNotNullTo(ref.get()?.elements() ?: return) { ref.get()?.toEditorElement(it) }
    val changed = StickerElements.save(id, ref.get()?.elements() ?: return)

    if (andDo != null)
        onUiThread { andDo(it, changed) }
}
