/*
 * Wraps an exception, a caller-supplied reason and the request context as a no-argument callback;
 * invoking it passes them all to handleLicenseError.
 */
package com.dorderio.app.utilities

import android.app.Activity
import com.dorderio.app.network.ApiResponse
import com.dorderio.core.util.AsyncContext
import org.json.JSONObject

private class ObtainLicenseExceptionAction(
    private val reason: String,
    private val e: Exception,
    private val asyncContext: AsyncContext<Activity>,
    private val joParams: JSONObject,
    private val response: ApiResponse<*>
) : () -> Unit {

    override fun invoke() {
        handleLicenseError(asyncContext, joParams, response, reason, e)
    }
}
