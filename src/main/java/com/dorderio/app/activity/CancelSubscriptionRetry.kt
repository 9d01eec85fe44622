/*
 * Callback that opens the contact-support flow from the downgrade activity, with
 * CancellationReasonAppender attaching details of the failed cancellation response.
 */
package com.dorderio.app.activity

import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.contactSupport
import org.json.JSONObject

internal class CancelSubscriptionRetry(val activity: DowngradeActivity, val response: ApiResponse<JSONObject>) : () -> Unit {
    override fun invoke() {
        activity.contactSupport(append = CancellationReasonAppender(response))
    }
}
