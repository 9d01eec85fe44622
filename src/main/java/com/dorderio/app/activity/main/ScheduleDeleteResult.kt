/*
 * Handles the reply to a schedule delete request, and only HTTP code 200 counts as success. When a
 * callback is given, it alone gets the result. Otherwise the activity is told of the deletion, or
 * the user sees an offline notice or a failure toast.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.notifyIfOffline
import com.dorderio.core.base.stringOf
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

class ScheduleDeleteResult(private val callback: ((success: Boolean) -> Unit)?, private val activity: SchedulePostActivity) : suspend (ApiResponse<JSONObject>) -> Unit {
    override suspend fun invoke(response: ApiResponse<JSONObject>) {
        val success = response.code == 200

        // The early return also skips the disposables decrement and onRequestDone below.
        if (callback != null) {
            callback.invoke(success)
            return
        } else {
            if (success)
                activity.onScheduleDeleted(false)
            else {
                // The failure toast shows only when notifyIfOffline returns false.
                if (!notifyIfOffline(activity))
                    toast(activity, stringOf(R.string.terrible_failure) + "\n" + stringOf(R.string.please_try_again_soon))
            }
        }

        // The shared counter is decremented under the activity's lock.
        synchronized(activity) {
            activity.disposables--
        }

        activity.onRequestDone()
    }
}
