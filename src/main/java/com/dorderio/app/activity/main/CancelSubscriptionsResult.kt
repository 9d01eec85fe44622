/*
 * Handles the reply to a request that cancels all subscriptions, then either deletes or
 * deactivates the account or shows an error dialog on the settings activity. invoke sorts each
 * message in the body's "errors" object into one of three outcomes: already cancelled, an iTunes
 * error or some other error. On a clean success it records the cancellation in preferences,
 * disables the cancel preference and sends a DELETE to business/users/me, whose reply goes to
 * activity.handleDeleteResult. deactivateOnly selects a soft or hard delete, the reason string and
 * the error message resource, so the same choice flows through every branch.
 */
package com.dorderio.app.activity.main

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.dorderio.app.AppConfig
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.MethodType
import com.dorderio.app.utilities.subscriptionOrderIds
import com.dorderio.app.utilities.prefs
import com.dorderio.app.utilities.showContactErrorDialog
import com.dorderio.app.utilities.showSuggestContactDialog
import com.dorderio.app.utilities.userNeedsToGoOnline
import com.dorderio.core.base.getStringSet
import com.dorderio.core.base.putBoolean
import com.dorderio.core.base.putStringSet
import com.dorderio.core.util.createAlertDialogWithInit
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.showDialog
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

class CancelSubscriptionsResult(
    private val deactivateOnly: Boolean,
    private val activity: SettingsActivity
) : suspend (ApiResponse<JSONObject>) -> Unit {

    override suspend fun invoke(response: ApiResponse<JSONObject>) {
        val errors = response.body?.optJSONObject("errors")
        val iTunesErrors = mutableSetOf<String>()
        val otherErrors = mutableSetOf<String>()
        // This is true only when the body has a "success" array with at least one entry; a missing
        // body or array gives false.
        val hasSuccessMessages = response.body?.optJSONArray("success")?.let { it.length() > 0 } ?: false
        // A 204 reply with no body counts as fully cancelled, and an "Already cancelled" error
        // below can also set this flag.
        var allIsCancelled = response.code == 204 && response.body == null

        errors?.keys()?.forEach { key ->
            val msg = errors.optString(key)

            when {
                // This must be an exact match, and the message is not kept as an error, so a reply
                // whose only errors are "Already cancelled" still reaches the success branch.
                msg == "Already cancelled" -> allIsCancelled = true
                // The match ignores case, so "ITUNES billing" also counts as an iTunes error.
                msg.contains("iTunes", ignoreCase = true) -> iTunesErrors += msg
                else -> otherErrors += msg
            }
        }

        // The same reason string reaches handleDeleteResult and ExecuteDeleteFallback, and it is
        // part of the dialog tags in the last branch.
        val reason = if (deactivateOnly) "deactivate_account" else "delete_account"
        val otherErrorsMessageRes =
            if (deactivateOnly)
                R.string.could_not_deactivate_account
            else
                R.string.could_not_delete_account

        // For example, {"success":["a"],"errors":{"x":"Already cancelled"}} takes this branch,
        // while {"errors":{"x":"iTunes renewal"}} falls to the next one.
        if ((hasSuccessMessages || allIsCancelled) && iTunesErrors.isEmpty() && otherErrors.isEmpty()) {
            val preferences = prefs
            preferences.putBoolean("prefsKeyCancelledInApp", true)
            // The stored set joins the current subscriptionOrderIds with the saved foreign and
            // account-hold ID sets.
            preferences.putStringSet(
                "prefsKeyCancelledOrderIds",
                subscriptionOrderIds + preferences.getStringSet("prefsKeyForeignOrderIds") + preferences.getStringSet("prefsKeyAccountHoldOrderIds")
            )

            // The cancel preference is disabled before the DELETE request is sent.
            activity.pref(R.string.key_cancel_subscription)?.isEnabled = false

            // Deactivation leaves the query empty, and a delete adds it, for example
            // "business/users/me?hard=true".
            FirestarterK<JSONObject>(
                endpoint = "business/users/me" + if (deactivateOnly) "" else "?hard=true",
                env = AppConfig.apiHost(),
                method = MethodType.DELETE,
                completion = { activity.handleDeleteResult(it, deactivateOnly, reason, otherErrorsMessageRes) }
            )
        } else if (iTunesErrors.isNotEmpty() && otherErrors.isEmpty()) {
            // This branch runs only when every remaining error mentions iTunes; the message view
            // of the alert gets LinkMovementMethod so that links in it can be tapped.
            logWarning("payment/profiles/me returned ${response.code}: ${response.body}")
            activity.hideProgress()
            (activity.createAlertDialogWithInit(SubscriptionErrorsAlert(iTunesErrors)).showDialog()
                ?.findViewById<View>(android.R.id.message) as? TextView)?.movementMethod = LinkMovementMethod.getInstance()
        } else if (response.body != null) {
            // This branch runs when a body exists and there is either a non-iTunes error or no
            // success and no cancellation marker.
            logWarning("payment/profiles/me returned ${response.code}: ${response.body}")
            activity.hideProgress()
            activity.showContactErrorDialog(
                message = otherErrorsMessageRes,
                onContactClick = ExecuteDeleteFallback(activity, reason, response)::showFallback
            )
        } else {
            // This branch handles a reply with no body and a code other than 204, for example a
            // failed request.
            logWarning("payment/profiles/me returned ${response.code}: ${response.body}")
            activity.hideProgress()
            // No dialog is shown when userNeedsToGoOnline returns true; otherwise the tag reads,
            // for example, "cancel_all_subscriptions_delete_account_500".
            if (!activity.userNeedsToGoOnline()) {
                // isError chooses the suggest-contact dialog over the contact-error dialog.
                if (response.isError)
                    activity.showSuggestContactDialog("cancel_all_subscriptions_${reason}_${response.code}", message = otherErrorsMessageRes)
                else
                    activity.showContactErrorDialog("cancel_all_subscriptions_${reason}_${response.code}", message = otherErrorsMessageRes)
            }
        }
    }
}
