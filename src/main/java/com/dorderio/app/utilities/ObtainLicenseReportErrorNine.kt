/*
 * Deferred error report: the constructor stores the failure details, and invoke hands them to
 * reportObtainLicenseError in context, params, response, reason, exception order.
 */
package com.dorderio.app.utilities

import com.dorderio.app.network.ApiResponse
import com.dorderio.core.util.AsyncContext
import org.json.JSONObject

class ObtainLicenseReportErrorNine(private val reason: String, private val e: Exception,
                                   private val thisObtainLicense: AsyncContext<*>,
                                   private val joParams: JSONObject,
                                   private val response: ApiResponse<*>) : (() -> Unit) {
    override fun invoke() =
        reportObtainLicenseError(thisObtainLicense, joParams, response, reason, e)
}
