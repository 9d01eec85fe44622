/*
 * Registers an already written file with the system download manager, holding the same mutex that
 * removeDownloadLocked takes.
 */
package com.dorderio.app.network

import android.app.DownloadManager
import java.io.File
import kotlinx.coroutines.sync.withLock

/**
 * Serialized with removeDownloadLocked through the shared download manager lock.
 */
suspend fun DownloadManager.addCompletedDownloadLocked(
    title: String,
    description: String,
    mimeType: String?,
    file: File
) = OnDownload.downloadManagerMutex.withLock {
    // The two true flags make the file visible to the media scanner and show a completion
    // notification; file.length() is read at call time.
    addCompletedDownload(
        title,
        description,
        true,
        mimeType,
        file.path,
        file.length(),
        true
    )
}
