/*
 * Ends loading through finishLoadingWithMessage, then stops the download with this id.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.utilities.finishLoadingWithMessage

suspend fun StickerViewEditorActivity.finishExternalSvgStickerWithProgress(downloadId: String) {
    finishLoadingWithMessage(this)
    stopDownload(downloadId)
}
