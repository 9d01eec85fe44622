/*
 * When invoked, opens support with data about a failed print order request attached: a reason
 * built from the HTTP status, the request parameters, any response body and a shortened stack
 * trace.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.contactSupport
import com.dorderio.app.utilities.ellipsize
import com.dorderio.core.util.stackTraceString
import org.json.JSONObject

class PrintOrderErrorAction(
    private val activity: OrderPrintActivity,
    private val response: ApiResponse<JSONObject>,
    private val joParams: JSONObject,
) : () -> Unit {
    override fun invoke() {
        activity.contactSupport { joData ->
            joData.put("reason", "print_order_${response.status}")
            joData.put("request_params", joParams)
            joData.put("http_status", response.status)

            // The response body is attached only when it is non-null.
            response.result?.let { joResult ->
                joData.put("http_result", joResult)
            }

            // The exception is created only for its stack trace, which is cut down to 1000
            // characters by ellipsize.
            joData.put("error", Exception("Unable to parse print order on ${response.status}").stackTraceString.ellipsize(1000))
        }
    }
}
