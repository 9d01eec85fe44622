/*
 * Decides what follows a Facebook sign-in or registration request from its ApiResponse. When
 * response.a is present and response.b equals the expected success value, the body is processed.
 * If the body is accepted while SignIn is not closing, SignInSuccessAction is launched. Values in
 * 400..500 lead to a reactivation dialog, another request for an email, an account conflict, a
 * fall-back sign-up or a logged error. Any other outcome goes to onSignInRequestFailed.
 */
package com.dorderio.app

import androidx.lifecycle.lifecycleScope
import com.dorderio.app.network.ApiResponse
import com.dorderio.app.network.errorDescription
import com.dorderio.core.base.invoke
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.launchWith
import com.dorderio.core.util.logException
import com.dorderio.core.util.showDialog
import com.dorderio.wattpadcovers.R
import com.facebook.AccessToken
import okhttp3.FormBody
import org.json.JSONObject

suspend fun SignIn.handleFacebookSignIn(
    postParams: FormBody,
    response: ApiResponse<JSONObject>,
    reactivate: Boolean,
    newUser: Boolean,
    email: String,
    token: AccessToken,
    firstName: String,
    lastName: String,
    enteredCustomEmail: Boolean,
    languageCode: String,
    countryCode: String,
    emailConsent: Boolean?
) {

    // Reactivating an existing account answers 202, every other successful request 200.
    if (response.a != null && response.b == if (reactivate && !newUser) 202 else 200) {
        // This is taken from the activity before launching, and the success action receives it
        // instead of the activity.
        val applicationContext = activity().applicationContext
        // The check short-circuits: processSignInResponse runs only while SignIn is not closing,
        // and a false result ends the call with nothing launched.
        if (!isClosing() && processSignInResponse(
                "fb",
                response.a as JSONObject,
                email
            )
        ) {
            // New users run in Dorderio.appScope() rather than the activity's lifecycleScope,
            // which is cancelled when the activity is destroyed.
            launchWith(
                scope = if (newUser) Dorderio.appScope() else activity().lifecycleScope,
                action = SignInSuccessAction(applicationContext, response, newUser, languageCode, countryCode,
                    token, email, this, firstName)
            )
        }
    } else {
        // This is also reached when response.a is null or the value is the wrong success value.
        // For example, 200 while reactivating an existing user expects 202, so it goes to the
        // outer else branch.
        when (response.b) {
            in 400..500 -> {
                when {
                    // A 423 for an existing user offers reactivation with a retry using the same
                    // values. A 423 for a new user falls through to the logged error.
                    response.b == 423 && !newUser ->
                        activity().alertCompat(
                            R.string.your_account_is_currently_deactivated_reactivate_now_q,
                            R.string.reactivate_account_q,
                            ReactivateDialogConfig(
                                this@handleFacebookSignIn,
                                postParams,
                                token,
                                email,
                                firstName,
                                lastName,
                                enteredCustomEmail,
                                languageCode,
                                countryCode,
                                emailConsent,
                                newUser
                            )
                        ).showDialog()
                    response.b == 400 || response.b == 401 -> {
                        onInvalidEmail("fb", newUser)
                        // In the re-ask branch, the message depends on the error. With
                        // enteredCustomEmail, a 400 and the message "Not a valid email", the user
                        // is asked for a valid address. A 401 gets the could-not-get-email text.
                        if (shouldFinishOnError())
                            onSignInError("fb", "invalid_email", email) {
                                this@handleFacebookSignIn.finish()
                            }
                        else
                            askForFacebookEmail(
                                token, firstName, lastName,
                                if (enteredCustomEmail && response.b == 400 && response.a?.optString("message") == "Not a valid email")
                                    R.string.please_enter_a_valid_email_address.invoke()
                                else
                                    R.string.could_not_get_email_from_fb.invoke(), languageCode, countryCode, emailConsent
                            )
                    }
                    // A conflict that mentions a deleted account is reported like any other error
                    response.b == 409 && response.a?.optString("message")?.contains("delet", true) != true ->
                        onAccountConflict("fb", email)
                    // If SignIn is closing, nothing happens here. A 404 for a new user reaches the
                    // logged-error branch instead.
                    response.b == 404 && !newUser ->
                        if (!isClosing()) {
                            if (shouldFinishOnError()) {
                                onSignInError("fb", "user_does_not_exist_anymore", email) {
                                    this@handleFacebookSignIn.finish()
                                }
                            } else
                                signUpWithFacebook(token, email, firstName, lastName, enteredCustomEmail)
                        }

                    else -> {
                        // Each unmatched value in 400..500, including 500 because the range is
                        // inclusive, is logged, for example "Failed to sign in: 403 - …". It is
                        // then reported with that value as the error key.
                        logException(
                            Exception(
                                "Failed to ${if (newUser) "register" else "sign in"}: ${response.b} - ${errorDescription(response.a)}"
                            )
                        )
                        onSignInError("fb", response.b.toString(), email, newUser, token.token, firstName = firstName)
                    }
                }
                // This runs after every branch in 400..500, including the dialog branch and the
                // closing case.
                activity().setProgressVisibility(8)
            }
            else -> {
                // Values outside 400..500 come here, along with a mismatched success value or a
                // null response.a.
                onSignInRequestFailed("fb", response.a, response.b, email, newUser, token.token, firstName)
            }
        }
    }
}
