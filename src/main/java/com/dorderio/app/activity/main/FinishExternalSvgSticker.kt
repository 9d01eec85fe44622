/*
 * Clears loading, then stops the download with the given id.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.utilities.finishLoading

suspend fun StickerViewEditorActivity.finishExternalSvgSticker(downloadId: String) {
    finishLoading(this)
    stopDownload(downloadId)
}
