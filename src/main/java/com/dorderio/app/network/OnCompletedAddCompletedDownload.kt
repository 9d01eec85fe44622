package com.dorderio.app.network

import android.content.Context

internal fun onCompletedAddCompletedDownload(context: Context, downloadId: Long, url: String, path: String) {
    // Forwards all four arguments unchanged to OnDownload.showDownloaded.
    OnDownload.showDownloaded(context, downloadId, url, path)
}
