/*
 * Maps a company JSON object to a GET path for its payment profiles, or null when the id is absent
 * or zero, the plan is workspace, or billing detail updates are not permitted.
 */
package com.dorderio.app.network

import com.dorderio.core.util.optStringOrNull
import kotlin.Triple
import org.json.JSONObject

internal object BillingCompanyUrlMapper : (JSONObject) -> Triple<String, MethodType, Unit>? {
    override fun invoke(joCompany: JSONObject): Triple<String, MethodType, Unit>? =
        joCompany.optLong("id").takeIf { it != 0L }?.let { companyId ->
            if (joCompany.optStringOrNull("subscription_plan") != "workspace" && joCompany.optJSONObject("membership")?.optJSONObject("permissions")
                    ?.optBoolean("billing_details_update") == true
            )
                // Example: id 42 yields brand/companies/42/paymentprofiles.
                Triple("brand/companies/%s/paymentprofiles".format(companyId.toString()), MethodType.GET, Unit)
            else
                null
        }
}
