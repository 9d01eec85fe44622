/*
 * Delegates the intent to the service's handleIntent and returns its result unchanged.
 */
package com.dorderio.app.network

import android.content.Intent
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.handleIntentOnScope(service: DownloadProjectService, intent: Intent) =
    service.handleIntent(intent)
