/*
 * After items are set, refreshes the activity's views, and redraws its empty view first only when
 * its emptiness has changed.
 */
package com.dorderio.app.activity.main

import kotlinx.coroutines.CoroutineScope

class RefreshAfterSetItems(private val wasEmpty: Boolean, private val activity: SchedulePostActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (wasEmpty != activity.isEmpty())
            activity.updateEmptyView()

        activity.updateViews()
    }
}
