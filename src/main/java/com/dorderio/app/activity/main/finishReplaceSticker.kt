/*
 * Completes an in-place replacement. The replaced sticker is redrawn and its element refreshed
 * when needed. It is removed if recordReplace is set, and the download is then finished.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Media
import com.dorderio.app.widget.stickerView.DrawableSticker
import kotlin.jvm.internal.Ref

internal suspend fun finishReplaceSticker(activity: StickerViewEditorActivity, originalType: DrawableSticker.Type, stickerToReplace: DrawableSticker, originallyBackgroundRemoved: Boolean, media: Media, recordReplace: Boolean, downloadId: Ref.ObjectRef<String?>) {
    activity.stickerView.invalidate()

    // The element is refreshed only if the type or the background-removed flag changed; when both
    // match, the refresh is skipped.
    if (originalType != stickerToReplace.type || originallyBackgroundRemoved != media.backgroundRemoved)
        activity.refreshLayer(activity.elementOf(stickerToReplace))

    if (recordReplace)
        activity.removeSticker(stickerToReplace)

    activity.finishDownload(downloadId.element)
}
