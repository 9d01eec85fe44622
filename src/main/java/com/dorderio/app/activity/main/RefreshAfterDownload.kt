/*
 * Redraws the sticker view, then ends the download whose id the shared Ref holds.
 */
package com.dorderio.app.activity.main

import kotlin.jvm.internal.Ref

internal suspend fun StickerViewEditorActivity.refreshAfterDownload(downloadId: Ref.ObjectRef<String?>) {
    stickerView.invalidate()
    stopDownload(downloadId.element)
}
