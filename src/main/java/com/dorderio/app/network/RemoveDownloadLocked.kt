package com.dorderio.app.network

import android.content.Context
import com.dorderio.core.util.downloadManager
import kotlinx.coroutines.sync.withLock

/**
 * Removes the download record while holding the shared download manager lock.
 */
suspend fun removeDownloadLocked(context: Context, downloadId: Long) =
    OnDownload.downloadManagerMutex.withLock {
        // Same mutex as addCompletedDownloadLocked, so removal waits for any in-flight add.
        context.downloadManager.remove(downloadId)
    }
