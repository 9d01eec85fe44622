/*
 * Picks a billing management URL from a payment profiles response by mapping each active profile's
 * info account to a URL in the constructor's JSON object and taking the first hit.
 */
package com.dorderio.app.network

import com.dorderio.app.utilities.mapObjectsNotNullTo
import com.dorderio.app.utilities.isSubscribedToProPlus
import com.dorderio.core.util.optStringOrNull
import org.json.JSONArray
import org.json.JSONObject

internal class BillingPaymentProfileFinder(
    private val joBillingManagementUrlForStripeAccount: JSONObject
) : ((ApiResponse<JSONArray>) -> String?) {
    override fun invoke(response: ApiResponse<JSONArray>): String? =
        response.data?.mapObjectsNotNullTo(ArrayList<String>()) {
            it.optJSONObject("info").let { info ->
                if (it.optBoolean("is_active") && (info?.optString("plan_name") != "pro" || isSubscribedToProPlus))
                    info?.optStringOrNull("account")?.let { account ->
                        joBillingManagementUrlForStripeAccount.optStringOrNull(account)
                    }
                else
                    null
            }
        }?.firstOrNull()
}
