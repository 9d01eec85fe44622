/*
 * Finishes a delete of the activity's current post: success removes it from the cached list,
 * toasts, posts a cmdPostDeleted event and closes the screen; failure shows an error only when
 * online.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.utilities.showGenericError
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R

class DeletePostResultHandler(private val activity: SchedulePostActivity) : (@ParameterName("success") Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            Cache.scheduledPosts?.removeAll(ScheduledPostIsCurrent(activity))
            activity.toast(R.string.finished)
            Event("cmdPostDeleted", activity.currentPost).post()
            activity.finish()
        } else if (activity.isOnline)
            activity.showGenericError()

        // Cleared on every outcome.
        activity.scheduling = false
    }
}
