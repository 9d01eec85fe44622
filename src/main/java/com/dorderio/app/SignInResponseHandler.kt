/*
 * Handles the server's reply to a Google sign-in or registration request made from SignIn. A
 * success status with a body stores the Google token and email in the default preferences, saves
 * the user session off the UI thread and then calls onSignedIn on the UI thread. Status codes from
 * 400 to 500 lead to a reactivation prompt, an account conflict, user-not-found handling or a
 * logged error. Any other result goes to onServerError. Accepting the reactivation prompt calls
 * signInWith again with reactivate set.
 */
package com.dorderio.app

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.asLogString
import com.dorderio.app.utilities.clearUserSession
import com.dorderio.app.utilities.storeUserSession
import com.dorderio.core.base.editDefault
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.doAsync
import com.dorderio.core.util.logError
import com.dorderio.core.util.logStackTrace
import com.dorderio.core.util.onUiThread
import com.dorderio.core.util.showCompat
import com.dorderio.wattpadcovers.R
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import java.util.concurrent.CancellationException
import okhttp3.FormBody
import org.json.JSONObject

suspend fun SignIn.handleSignInResponse(
    reactivate: Boolean,
    newUser: Boolean,
    account: GoogleSignInAccount,
    languageCode: String,
    countryCode: String,
    postParams: FormBody,
    emailConsent: Boolean?,
    response: ApiResponse<JSONObject>
) {
    val body = response.body
    val code = response.code

    when {
        // The expected success code is 202 only when reactivating an existing user, and 200
        // otherwise. For example, with reactivate true and newUser false, a 200 reply is not 202
        // and is outside 400..500, so it reaches onServerError.
        body != null && code == (if (reactivate && !newUser) 202 else 200) -> {
            val context = activity.applicationContext
            if (!isSignInCancelled() && processSignInResponse("g", body, account.email))
                // New users run on Dorderio.appScope, so saving is not tied to the activity's
                // lifecycle. Existing users run on the activity's lifecycleScope.
                doAsync(scope = if (newUser) Dorderio.appScope else activity.lifecycleScope) {
                    try {
                        val editor = editDefault()
                        editor.putString("userProfileKeyGoogleToken", account.idToken!!)
                        val email = account.email
                        if (email != null) editor.putString("user_email", email)
                        else editor.remove("user_email")
                        // Removing the Facebook token leaves the Google token as the only stored
                        // provider token.
                        editor.remove("userProfileKeyFacebookToken")
                        editor.apply()

                        storeUserSession(context!!, body, "", newUser, true, languageCode, countryCode)
                        onUiThread { onSignedIn(newUser) }
                    } catch (t: Throwable) {
                        // Cancellation is rethrown so that it propagates instead of being reported
                        // as a failed sign-in.
                        if (t is CancellationException) throw t
                        logStackTrace(6, t)
                        // During reauthentication the existing session is kept rather than
                        // cleared.
                        if (!isReauthenticating())
                            context!!.clearUserSession()

                        onUiThread { onSignInFailed(account, newUser, t) }
                    }
                }
        }
        code in 400..500 -> {
            when {
                code == 423 && !newUser -> alertCompat(activity, R.string.your_account_is_currently_deactivated_reactivate_now_q, R.string.reactivate_account_q) {
                    positiveButton(R.string.yes) {
                        activity.setProgressVisibility(View.VISIBLE)
                        signInWith(postParams, account, true, languageCode, countryCode, emailConsent, newUser)
                    }
                    negativeButton(R.string.no) { }
                }.showCompat()
                // A 409 whose message contains "delet" in any case skips the conflict handler and
                // falls through to the logged-error branch.
                code == 409 && body?.optString("message")?.contains("delet", true) != true -> onAccountConflict("g", account.email)
                code == 404 && !newUser && !isSignInCancelled() ->
                    if (isReauthenticating())
                        onSignInError("g", "user_does_not_exist_anymore", account.email) { finish() }
                    else
                        onUserNotFound(account)
                // A 404 for an existing user after sign-in was cancelled is ignored.
                code == 404 && !newUser -> Unit
                else -> {
                    logError(Exception("Failed to ${if (newUser) "register" else "sign in"}: $code - ${body.asLogString()}"))
                    onSignInError("g", code.toString(), account.email, newUser, account.idToken, userName = account.givenName)
                }
            }
            // This runs after every branch in this block, including while the dialog is still
            // showing. The value 8 equals View.GONE.
            activity.setProgressVisibility(8)
        }
        else -> onServerError("g", body, code, account.email, newUser, account.idToken, account.givenName)
    }
}
