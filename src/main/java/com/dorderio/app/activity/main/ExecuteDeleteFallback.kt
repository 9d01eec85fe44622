/*
 * Opens the feedback form with diagnostics from a failed subscription-cancel request. The data
 * holds a reason built from baseReason and the response's HTTP status and result.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.showFeedbackFormAppendingData
import org.json.JSONObject

class ExecuteDeleteFallback(
    private val activity: SettingsActivity,
    private val baseReason: String,
    private val response: ApiResponse<JSONObject>
) {
    fun showFallback() {
        activity.showFeedbackFormAppendingData { jo ->
            jo.put("reason", "cancel_all_subscriptions_$baseReason")

            // JSONObject.put returns the same object, so this chain adds both fields and hands the
            // object back from the lambda.
            jo
                .put("http_status", response.code)
                .put("http_result", response.result)
        }
    }
}
