/*
 * Same as handleIntentStop: requests a stop for the given startId.
 */
package com.dorderio.app.network

internal suspend fun DownloadMonitorService.handleIntentStopSelf(startId: Int) {
    stopSelf(startId)
}
