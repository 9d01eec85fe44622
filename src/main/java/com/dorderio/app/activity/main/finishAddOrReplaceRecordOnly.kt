/*
 * Ends a download that placed no sticker: if recordReplace is set, it removes the old sticker when
 * one exists, then stops the download.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.widget.stickerView.DrawableSticker
import kotlin.jvm.internal.Ref

internal suspend fun finishAddOrReplaceRecordOnly(activity: StickerViewEditorActivity, recordReplace: Boolean, stickerToReplace: DrawableSticker?, downloadId: Ref.ObjectRef<String?>) {
    if (recordReplace)
        stickerToReplace?.let { activity.removeSticker(it) }

    activity.stopDownload(downloadId.element)
}
