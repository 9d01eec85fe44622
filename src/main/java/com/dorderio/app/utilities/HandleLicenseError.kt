package com.dorderio.app.utilities

import android.app.Activity
import com.dorderio.app.network.ApiResponse
import com.dorderio.core.util.AsyncContext
import org.json.JSONObject

/**
 * A licence that could not be obtained ([reason]): the screen of [context], while it is still there,
 * says so and offers to report it to support with the request and the answer (reportObtainLicenseError).
 */
fun handleLicenseError(context: AsyncContext<Activity>, joParams: JSONObject, response: ApiResponse<*>, reason: String, error: Throwable) {
    context.weakRef.get()?.takeIf { !it.isFinishing }?.showContactErrorDialog(reason, error, onContactClick = {
        reportObtainLicenseError(context, joParams, response, reason, error as? Exception ?: Exception(error))
    })
}
