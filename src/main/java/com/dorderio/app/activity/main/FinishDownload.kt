/*
 * Ends a download by id; one overload reads the id from a shared Ref at call time.
 */
package com.dorderio.app.activity.main

import kotlin.jvm.internal.Ref

internal suspend fun StickerViewEditorActivity.finishDownload(downloadId: Ref.ObjectRef<String?>) {
    stopDownload(downloadId.element)
}

internal suspend fun StickerViewEditorActivity.finishDownload(downloadId: String?) {
    stopDownload(downloadId)
}
