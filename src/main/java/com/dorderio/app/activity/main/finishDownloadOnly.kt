/*
 * Stops the download without touching any sticker or the progress indicator.
 */
package com.dorderio.app.activity.main

import kotlin.jvm.internal.Ref

internal suspend fun finishDownloadOnly(activity: StickerViewEditorActivity, downloadId: Ref.ObjectRef<String?>) {
    activity.stopDownload(downloadId.element)
}
