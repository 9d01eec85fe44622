/*
 * Hides the progress indicator and stops the download when no sticker resulted.
 */
package com.dorderio.app.activity.main

import kotlin.jvm.internal.Ref

internal suspend fun finishAddOrReplaceWithoutSticker(activity: StickerViewEditorActivity, downloadId: Ref.ObjectRef<String?>) {
    activity.hideProgress()
    activity.stopDownload(downloadId.element)
}
