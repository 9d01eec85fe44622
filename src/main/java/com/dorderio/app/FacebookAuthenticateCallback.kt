/*
 * Handles the result of a Facebook permission request during sign-in. When permissions are granted
 * and the token is usable, it asynchronously asks the Graph API for the user's name and email. It
 * then passes them to onFacebookLogin, or reports a Graph error or an empty response. Without a
 * usable token it logs the problem, shows a toast and allows back presses again. The progress
 * indicator is shown before the request and hidden again on every path that ends.
 */
package com.dorderio.app

import android.os.Bundle
import android.view.View
import com.dorderio.app.utilities.handleGraphError
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.stringRes
import com.dorderio.core.util.logError
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.optStringOrNull
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import com.facebook.AccessToken
import com.facebook.GraphRequest

/**
 * A null permission collection only hides the progress indicator and ends the sign-in; no
 * request, error or toast follows.
 */
val SignIn.onFacebookPermissions: (AccessToken?, Collection<String>?) -> Unit
    get() = { token, grantedPermissions ->
        if (grantedPermissions != null) {
            activity.setProgressVisibility(View.VISIBLE)

            // Needs both a token string and a non-empty user ID; a null token or an empty ID goes
            // to the failure branch.
            if (token?.token != null && token.userId.isNotEmpty()) {
                GraphRequest.newMeRequest(token) { json, response ->
                    activity.setProgressVisibility(View.GONE)

                    val email = json?.optStringOrNull("email")
                    val firstName = json?.optStringOrNull("first_name")
                    val lastName = json?.optStringOrNull("last_name")

                    // If handleGraphError returns true, back presses are only re-enabled here, and
                    // any name or email read above is dropped.
                    if (response != null && response.handleGraphError(activity)) {
                        blockBackPressWhileProcessing = false
                    } else if (json == null) {
                        // With neither JSON nor a response, both the log and the exception carry
                        // this fixed text.
                        val rawResponse = response?.rawResponse ?: "No response from Graph API"
                        logInfo("Invalid Facebook response: $rawResponse")
                        onSignInError(
                            type = "fb",
                            reason = "facebook_error",
                            email = null,
                            token = token.token,
                            throwable = Exception(rawResponse)
                        )
                    } else {
                        // A missing email falls back to the saved "user_email" only when
                        // a session is being recovered, so it may still be null.
                        onFacebookLogin(
                            token = token,
                            email = email ?: if (isReauthenticating()) getDefaultPrefs().getString("user_email", null) else null,
                            firstName = firstName,
                            lastName = lastName,
                            enteredCustomEmail = false
                        )
                    }
                }.apply {
                    // Only these three fields are requested, so the email may still be absent if
                    // it is not granted or not set.
                    parameters = Bundle().apply {
                        putString("fields", "first_name,last_name,email")
                    }
                }.executeAsync()
            } else {
                activity.setProgressVisibility(View.GONE)

                // The Elvis operator is used only for its side effect: it logs when the token or
                // its string is null.
                token?.token ?: logError(Exception("Facebook token disappeared"))

                if (token != null && token.userId.isEmpty()) {
                    logError(Exception("Facebook user ID missing"))
                }

                // The toast joins the two strings on separate lines.
                toast(activity, "${stringRes(R.string.terrible_failure)}\n${stringRes(R.string.please_try_again_soon)}")
                blockBackPressWhileProcessing = false
            }
        } else {
            activity.setProgressVisibility(View.GONE)
            blockBackPressWhileProcessing = false
        }
    }
