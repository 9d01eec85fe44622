package com.dorderio.app.network

internal suspend fun DownloadMonitorService.handleIntentFailEvent() {
    // Does nothing when no failure event is set.
    failEvent?.let { postEvent(it) }
}
