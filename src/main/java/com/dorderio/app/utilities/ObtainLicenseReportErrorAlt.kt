/*
 * Holds the same five failure values as the other report-error classes and, when invoked with no
 * arguments, passes them unchanged to reportObtainLicenseError, context first.
 */
package com.dorderio.app.utilities

import com.dorderio.app.network.ApiResponse
import com.dorderio.core.util.AsyncContext
import org.json.JSONObject

class ObtainLicenseReportErrorAlt(private val reason: String, private val e: Exception,
                                  private val thisObtainLicense: AsyncContext<*>,
                                  private val joParams: JSONObject,
                                  private val response: ApiResponse<*>) : (() -> Unit) {
    override fun invoke() =
        reportObtainLicenseError(thisObtainLicense, joParams, response, reason, e)
}
