package com.dorderio.app.utilities

import android.app.Activity
import com.dorderio.app.network.ApiResponse
import com.dorderio.core.util.AsyncContext
import org.json.JSONObject

/**
 * Opens a purchase support ticket about a licence that could not be obtained, carrying the
 * request, the server's answer and the error.
 */
fun reportObtainLicenseError(
    context: AsyncContext<*>,
    joParams: JSONObject,
    response: ApiResponse<*>,
    reason: String,
    e: Exception
) {
    (context.weakRef.get() as? Activity)?.contactSupport(Support.PURCHASE, attachLogs = true) { joData ->
        joData.put("reason", reason)
            .put("error", e.message)
            .put("request_params", joParams)
            .put("http_status", response.status)
            .put("http_result", response.result?.toString())
    }
}
