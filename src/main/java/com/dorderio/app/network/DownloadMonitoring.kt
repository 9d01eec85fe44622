package com.dorderio.app.network

import android.app.DownloadManager
import android.database.Cursor

/**
 * Reads where download [downloadId] stands from [cursor] and tells whether to keep watching it:
 * while it waits or runs; a paused one shows why (see [DownloadMonitorService.showFailure]). A
 * download that ended, or is gone, is left to the download receiver.
 */
internal suspend fun monitorCursor(cursor: Cursor, downloadId: Long, service: DownloadMonitorService): Boolean {
    if (!cursor.moveToFirst()) return false
    return when (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))) {
        DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING -> {
            service.keepMonitoring(downloadId)
            true
        }
        DownloadManager.STATUS_PAUSED -> {
            val (reasonCode, reason) = DownloadMonitorService.getErrorReason(cursor)
            val name = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE)).orEmpty()
            // Waiting to retry, for a network or for Wi-Fi passes by itself; an unknown pause may not.
            DownloadMonitorService.showFailure(reasonCode, name, service, downloadId, reason.orEmpty(), keepMonitoring = reasonCode in 1..3)
            true
        }
        else -> false
    }
}

/** Shows why download [downloadId] waits ([message]); one that won't go on by itself ([keepMonitoring] false) can be reported. */
internal fun keepMonitoringShowFailure(service: DownloadMonitorService, downloadId: Long, message: String, keepMonitoring: Boolean, reason: String) =
    service.showFailure(downloadId, message, !keepMonitoring, reason)
