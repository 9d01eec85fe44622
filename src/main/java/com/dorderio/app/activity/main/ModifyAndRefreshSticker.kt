/*
 * Puts the original URLs back on a sticker, then runs the optional modify step and returns its
 * result, or false when none is given.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.widget.stickerView.DrawableSticker
import com.dorderio.core.util.AsyncContext

private suspend fun modifyAndRefreshSticker(
    modify: (suspend (sticker: DrawableSticker, context: AsyncContext<StickerViewEditorActivity>) -> Boolean)?,
    originalUrl: String?,
    originalThumbUrl: String?,
    sticker: DrawableSticker,
    context: AsyncContext<StickerViewEditorActivity>
): Boolean {
    // The activity is held weakly: if it is gone, the URLs are skipped but modify still runs.
    context.weakRef.get()?.applyOriginalUrls(originalUrl, originalThumbUrl, sticker)
    return modify?.invoke(sticker, context) ?: false
}
