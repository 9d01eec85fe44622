/*
 * Reacts to a license request's outcome in three branches chosen by success and isCreditsEnabled.
 * Each branch ends by passing this Activity and null to callback, so callers never receive a Pair
 * from here. When onError is given, it replaces the built-in contact dialog.
 */
package com.dorderio.app.utilities

import android.app.Activity
import com.dorderio.app.network.ApiResponse
import com.dorderio.core.util.AsyncContext
import com.dorderio.core.util.logError
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.nullIfEmpty
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

/**
 * Handles the outcome of payment/gateway/stripe/process.
 */
fun Activity.obtainLicenseSuccess(
    success: Boolean,
    callback: ((Activity, Pair<Int, String>?) -> Unit),
    licenseContentType: String?,
    response: ApiResponse<*>,
    joParams: JSONObject,
    onError: ((Activity, String, Exception, Int?) -> Unit)?,
    thisObtainLicense: AsyncContext<*>
) {
    if (!success) {
        showGenericError()

        callback(this, null)
    } else if (isCreditsEnabled) {
        // Example: with a null content type and status 402, the reason is
        // use_paid_image_402_despite_subscription.
        val reason = "use_paid_${licenseContentType?.nullIfEmpty() ?: "image"}_${response.status}" +
                "_despite_subscription"
        val e = Exception("payment/gateway/stripe/process failed while subscribed with ${response.status} - ${response.result} ### params $joParams")

        logError(e)

        // The run block executes only when onError is null, because a present onError returns
        // Unit, which is not null.
        onError?.invoke(this, reason, e, buildErrorDetails(defaultErrorDetails(), joParams, response)) ?: run {
            showContactErrorDialog(reason, e, onContactClick = {
                reportObtainLicenseError(thisObtainLicense, joParams, response, reason, e)
            })
        }

        callback(this, null)
    } else {
        // This branch runs when success is true and credits are disabled: only a warning is logged
        // and a toast is shown.
        logWarning(Exception("payment/gateway/stripe/process failed (because ROLE_PRO was revoked) with ${response.status} - ${response.result} ### params $joParams"))

        toast(R.string.you_have_no_active_subscriptions)

        callback(this, null)
    }
}
