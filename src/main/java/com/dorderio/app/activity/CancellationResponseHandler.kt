/*
 * Turns the server's reply to a subscription cancellation into the downgrade activity's next step.
 * The reply is sorted into success, already cancelled, or failure with known (iTunes) or unknown
 * errors. A clean success records the cancellation and order IDs in preferences, reports
 * analytics, submits any user comment as feedback, and finishes with RESULT_OK. Otherwise the
 * reply is logged and shown either as a linked list of known errors or as a contact-support
 * dialog.
 */
package com.dorderio.app.activity

import android.app.Activity
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.utilities.Analytics
import com.dorderio.app.utilities.Support
import com.dorderio.app.utilities.getDeviceDebugInfo
import com.dorderio.app.utilities.getOrderIds
import com.dorderio.app.utilities.getPreferences
import com.dorderio.app.utilities.showContactErrorDialog
import com.dorderio.app.utilities.submitFeedback
import com.dorderio.app.utilities.userNeedsToGoOnline
import com.dorderio.core.base.getStringSet
import com.dorderio.core.base.putBoolean
import com.dorderio.core.base.putStringSet
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.showDialog
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

suspend fun handleCancellationResponse(activity: DowngradeActivity, reason: String, comment: String, response: ApiResponse<JSONObject>): Unit = with(activity) {
    // Runs before the response is examined, so it happens on every outcome.
    onFinished()

    val errors = response.result?.optJSONObject("errors")
    val knownErrors = mutableSetOf<String>()
    val unknownErrors = mutableSetOf<String>()
    // A 204 with no body counts as cancelled; an "Already cancelled" error below also sets it.
    var cancelled = response.status == 204 && response.result == null

    // True for a non-empty success array, or for a bodyless 204 when not fromInApp. It is computed
    // before the error loop, so "Already cancelled" never makes it true.
    val success = (response.result?.optJSONArray("success")?.length() ?: 0) > 0 || !fromInApp && cancelled

    if (errors != null)
        for (key in errors.keys()) {
            val error = errors.optString(key)

            // Each error value lands in exactly one bucket; only case-insensitive matches of
            // iTunes count as known errors.
            if (error == "Already cancelled")
                cancelled = true
            else if (error.contains("iTunes", true))
                knownErrors += error
            else
                unknownErrors += error
        }

    // Any error other than "Already cancelled" blocks this path, even when the success array is
    // non-empty.
    if ((success || cancelled) && knownErrors.isEmpty() && unknownErrors.isEmpty()) {
        val prefs = getPreferences()
        prefs.putBoolean("prefsKeyCancelledInApp", true)

        // Every stored order ID, including foreign and account-hold ones, is marked as cancelled.
        val cancelledOrders = getOrderIds() + prefs.getStringSet("prefsKeyForeignOrderIds") +
                prefs.getStringSet("prefsKeyAccountHoldOrderIds")
        prefs.putStringSet("prefsKeyCancelledOrderIds", cancelledOrders)

        Analytics.report(
            if (businessPlan) {
                "Cancel subscription business"
            } else {
                "eventCancelSubscription"
            },
            extras = mapOf("reason" to reason, "from_in_app" to fromInApp.toString())
        )

        if (comment.isNotEmpty()) {
            Analytics.report(
                "Cancel subscription ${if (businessPlan) "business " else ""}$reason",
                extras = mapOf("reason" to reason, "from_in_app" to fromInApp.toString())
            )

            val joData = getDeviceDebugInfo(this@with)
            joData.put("comment", comment)
            joData.put("reason", reason)
            submitFeedback(
                joData, Support.CANCELATION,
                "${if (isBusiness) {
                    "Business"
                } else {
                    "Premium"
                }} cancelled ${if (fromInApp) {
                    "from in-app"
                } else {
                    "from Play Store"
                }}"
            )
        }

        // If success is false, this path was reached only through cancelled, so the
        // already-cancelled message is shown.
        toast(
            if (success) {
                R.string.thank_you_for_giving_us_feedback
            } else {
                R.string.subscription_already_cancelled
            }
        )

        setResult(Activity.RESULT_OK)
        finish()

        return@with
    }

    logWarning("payment/profiles/me returned ${response.status}: ${response.result}")

    // Only known errors with no unknown ones get the linked error dialog.
    if (knownErrors.isNotEmpty() && unknownErrors.isEmpty()) {
        alertCompat(
            ErrorDialogBuilder(knownErrors)
        ).showDialog()?.let { dialog ->
            (dialog.findViewById<View>(android.R.id.message) as? TextView)?.let {
                // Without this movement method, the links added by Linkify would show but not
                // respond to taps.
                it.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    } else if (response.result != null) {
        // With a body, CancelSubscriptionRetry passes the status and body on to the support
        // request.
        showContactErrorDialog(
            "cancel_subscription",
            lazyContent = CancelSubscriptionRetry(activity, response)
        )
    } else if (!userNeedsToGoOnline()) {
        // No body and userNeedsToGoOnline returned false; the dialog key carries the HTTP status
        // instead.
        showContactErrorDialog("cancel_subscription_${response.status}")
    }
}
