package com.dorderio.app.network

import android.content.Context

private fun onCompletedAddCompletedDownload(context: Context, downloadId: Long, url: String, path: String) {
    // Forwards all four arguments unchanged to OnDownload.process.
    OnDownload.process(context, downloadId, url, path)
}
