/*
 * Clears loading, then stops the download whose id the reference holds when called.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.utilities.finishLoading
import kotlin.jvm.internal.Ref

suspend fun StickerViewEditorActivity.addOrReplaceDrawableStickerDone(downloadId: Ref.ObjectRef<String>) {
    finishLoading(this)
    stopDownload(downloadId.element)
}
