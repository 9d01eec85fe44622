/*
 * Wraps a failure and its request context as a no-argument callback that, when invoked, passes
 * them to handleLicenseError with the fixed reason "android_error".
 */
package com.dorderio.app.utilities

import android.app.Activity
import com.dorderio.app.network.ApiResponse
import com.dorderio.core.util.AsyncContext
import org.json.JSONObject

private class ObtainLicenseErrorAction(
    private val error: Throwable,
    private val asyncContext: AsyncContext<Activity>,
    private val joParams: JSONObject,
    private val response: ApiResponse<*>
) : () -> Unit {

    override fun invoke() {
        handleLicenseError(asyncContext, joParams, response, "android_error", error)
    }
}
