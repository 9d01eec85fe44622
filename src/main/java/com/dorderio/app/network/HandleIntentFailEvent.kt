/*
 * Sends an Event built from the service's failEvent, when one is set.
 */
package com.dorderio.app.network

import com.dorderio.app.model.Event

internal suspend fun DownloadMonitorService.handleIntentFailEvent() {
    failEvent?.let { Event(it).send() }
}
