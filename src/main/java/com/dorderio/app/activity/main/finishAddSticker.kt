/*
 * Adds the downloaded sticker to the view, then ends the download with finishDownload rather than
 * stopDownload.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.widget.stickerView.DrawableSticker
import kotlin.jvm.internal.Ref

internal suspend fun finishAddSticker(activity: StickerViewEditorActivity, sticker: DrawableSticker, downloadId: Ref.ObjectRef<String?>) {
    activity.stickerView.addSticker(sticker)
    activity.finishDownload(downloadId.element)
}
