/*
 * After a sticker download, this pushes the activity's new element action list to the UI thread.
 * It skips the update when RemoveBackground availability is unchanged.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ElementActionType
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.uiThread

suspend fun AsyncContext<StickerViewEditorActivity>.completeStickerDownloadBlock() {
    // Stops quietly if the activity has already been collected.
    val s = weakRef.get() ?: return
    val elementActions = s.findElementActions() ?: return

    // If items() is null, the comparison is skipped and the list is always set.
    weakRef.get()?.items()?.let { items ->
        val hadRemoveBackground = items.any { it.type == ElementActionType.RemoveBackground }
        // Nothing to refresh when the background removal availability did not change
        if (hadRemoveBackground == elementActions.any { it.type == ElementActionType.RemoveBackground }) return
    }
    uiThread {
        it.setItems(elementActions)
    }
}
