package com.dorderio.app.network

import android.content.Context

internal fun onCompletedAddCompletedDownload2(context: Context, downloadId: Long, url: String, path: String) {
    // Same as onCompletedAddCompletedDownload: forwards arguments unchanged to OnDownload.process.
    OnDownload.showDownloaded(context, downloadId, url, path)
}
