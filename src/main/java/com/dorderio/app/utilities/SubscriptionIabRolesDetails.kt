/*
 * A JSON callback that reports a payment issue to the SubscriptionIab, then writes the reason, the
 * roles API status and the roles API result into the given object.
 */
package com.dorderio.app.utilities

import com.dorderio.app.network.ApiResponse
import org.json.JSONObject

class SubscriptionIabRolesDetails(private val iab: SubscriptionIab, private val result: ApiResponse<Any>) : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        iab.onPaymentIssue()

        it.put("reason", "payment_issue")

        it.put("roles_http_status", result.status)
        val resultJson = result.result

        // For example, a JSONObject result with a "roles" array stores only that array, and one
        // without it stores the whole object.
        if (resultJson is JSONObject) {
            val rolesArray = resultJson.optJSONArray("roles")
            if (rolesArray != null)
                it.put("roles_http_result", rolesArray)
            else
                it.put("roles_http_result", result.result)
        } else
            it.put("roles_http_result", resultJson?.toString())
    }
}
