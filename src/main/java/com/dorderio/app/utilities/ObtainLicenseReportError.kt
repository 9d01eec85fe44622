/*
 * Captures the reason, exception, async context, request params and API response so a later call
 * with no arguments can forward them all to reportObtainLicenseError.
 */
package com.dorderio.app.utilities

import com.dorderio.core.util.AsyncContext
import org.json.JSONObject
import com.dorderio.app.network.ApiResponse

class ObtainLicenseReportError(private val reason: String, private val e: Exception,
                               private val thisObtainLicense: AsyncContext<*>,
                               private val joParams: JSONObject,
                               private val response: ApiResponse<*>) : (() -> Unit) {
    override fun invoke() =
        reportObtainLicenseError(thisObtainLicense, joParams, response, reason, e)
}
