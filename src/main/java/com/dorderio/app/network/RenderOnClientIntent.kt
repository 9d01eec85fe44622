/*
 * Passes the intent to the service's processIntent and suspends until that call returns.
 */
package com.dorderio.app.network

import android.content.Intent

suspend fun renderOnClientIntent(service: DownloadProjectService, intent: Intent) {
    service.processIntent(intent)
}
