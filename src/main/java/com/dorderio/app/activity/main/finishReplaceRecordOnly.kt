/*
 * Ends a replacement that produced no new sticker: the target is removed only if recordReplace is
 * set, then the download stops.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.widget.stickerView.DrawableSticker
import kotlin.jvm.internal.Ref

internal suspend fun finishReplaceRecordOnly(activity: StickerViewEditorActivity, recordReplace: Boolean, stickerToReplace: DrawableSticker, downloadId: Ref.ObjectRef<String?>) {
    if (recordReplace)
        activity.removeSticker(stickerToReplace)

    activity.stopDownload(downloadId.element)
}
