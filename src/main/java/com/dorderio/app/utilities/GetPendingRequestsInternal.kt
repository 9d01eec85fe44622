/*
 * Loads pending design requests from the cache, or from preferences through a Gson type token,
 * then keeps only those that have an id and a type and are under ten minutes old. The result is
 * saved back each time, and when any request was dropped a project refresh is posted on the main
 * dispatcher.
 */
package com.dorderio.app.utilities

import android.text.format.DateUtils
import com.dorderio.app.model.PendingDesignRequest
import com.dorderio.core.base.getList
import com.dorderio.core.util.mainDispatcher
import kotlinx.coroutines.withContext

internal suspend fun getPendingRequestsInternal(): List<PendingDesignRequest> {
    val requests =
        TemplateAutomation.getCachedPendingRequests() ?:
        preferences.getList("prefsKeyAutoCreateRequests", PendingRequestsInternalListType())

    if (requests.isEmpty()) {
        TemplateAutomation.savePendingRequests(requests)

        return emptyList()
    }

    // Requests without an id or type, or created more than 10 minutes ago, are dropped
    val (remainingRequests, expiredRequests) = requests.partition {
        // For example, a request created at 1,000 ms stays only while the clock reads below
        // 601,000 ms.
        it.id != null && it.type != null && it.creationTimeMs + 10 * DateUtils.MINUTE_IN_MILLIS > System.currentTimeMillis()
    }

    if (expiredRequests.isNotEmpty()) {
        TemplateAutomation.savePendingRequests(remainingRequests)

        // Some requests were dropped, so refresh the projects
        withContext(mainDispatcher) { postRefreshProjectsEvent() }
    } else
        TemplateAutomation.savePendingRequests(requests)

    return remainingRequests
}
