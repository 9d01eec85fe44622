package com.dorderio.app.activity.main

import android.view.View

/**
 * [activity] is the screen that starts authentication of the next pending target,
 * the receiver is the one whose progress and pending targets are used.
 */
suspend fun SchedulePostActivity.scheduleAfterAuthentication(activity: SchedulePostActivity, userNeedsToGoOnline: Boolean, caption: String, link: String, text: String) {
    setProgressVisibility(View.GONE)

    // Requires non-null authenticatedTargets. Starts with the first remaining target; schedules
    // only once none remain and no online step is pending.
    if (authenticatedTargets!!.isNotEmpty())
        activity.startOAuth(authenticatedTargets!!.first().platform)
    else if (!userNeedsToGoOnline)
        schedulePostNow(caption, link, text)
}
