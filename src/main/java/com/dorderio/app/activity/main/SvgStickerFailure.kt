/*
 * Shows an error, then finishes the download tracked by downloadId.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.utilities.showError

suspend fun svgStickerFailure(activity: StickerViewEditorActivity, downloadId: String) {
    activity.showError()
    activity.finishDownload(downloadId)
}
