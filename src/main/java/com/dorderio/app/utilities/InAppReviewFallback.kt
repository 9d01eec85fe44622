/*
 * Callback that judges whether the review flow appeared by comparing the running-activity count
 * with the count captured before launch.
 */
package com.dorderio.app.utilities

import android.app.Activity
import com.dorderio.core.base.runningActivities
import com.dorderio.core.util.logError

class InAppReviewFallback(
    private val runningActivitiesBeforeLaunchReviewFlow: Int,
    private val thisRunCatching: Activity
) : () -> Unit {
    override fun invoke() =
        if (runningActivities > runningActivitiesBeforeLaunchReviewFlow)
            Analytics.track("In-app review displayed")
        else {
            // No new activity appeared, so the flow is treated as failed and the store page opens
            // instead.
            logError(Exception("launchReviewFlow failed without exception"))

            thisRunCatching.openAppStorePage()
        }
}
