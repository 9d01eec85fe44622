/*
 * Ends an add-or-replace download. When a target sticker exists, it is redrawn, removed if
 * recordReplace is set, and the layer found for it is refreshed. Otherwise the new sticker is
 * added, or an error is shown if neither exists.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.utilities.notifyError
import com.dorderio.app.widget.stickerView.DrawableSticker
import kotlin.jvm.internal.Ref

internal suspend fun finishAddOrReplaceSticker(activity: StickerViewEditorActivity, stickerToReplace: DrawableSticker?, recordReplace: Boolean, sticker: DrawableSticker?, downloadId: Ref.ObjectRef<String?>) {
    if (stickerToReplace != null) {
        activity.stickerView.invalidate()

        if (recordReplace)
            activity.removeSticker(stickerToReplace)

        activity.refreshLayer(activity.layerOf(stickerToReplace))
    } else if (sticker != null) {
        activity.stickerView.addSticker(sticker)
    } else {
        notifyError(activity)
    }

    // Runs on every branch, including the error branch.
    activity.stopDownload(downloadId.element)
}
