/*
 * Stops the service only if startId is its most recent start request.
 */
package com.dorderio.app.network

internal suspend fun DownloadMonitorService.handleIntentStop(startId: Int) {
    stopSelf(startId)
}
