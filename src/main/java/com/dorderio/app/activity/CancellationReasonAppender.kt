/*
 * Adds a cancel_subscription reason, the response's HTTP status and its body to the given JSON
 * data in place, chaining through put.
 */
package com.dorderio.app.activity

import com.dorderio.app.network.ApiResponse
import org.json.JSONObject

internal class CancellationReasonAppender(val response: ApiResponse<JSONObject>) : (JSONObject) -> Unit {
    override fun invoke(joData: JSONObject) {
        joData.put("reason", "cancel_subscription")
            .put("http_status", response.status)
            .put("http_result", response.result)
    }
}
