/*
 * Dialog callback that retries a Facebook sign-in: it shows the progress indicator, then calls
 * signInWithFacebook with the details captured at construction.
 */
package com.dorderio.app

import android.content.DialogInterface
import android.view.View
import com.facebook.AccessToken
import okhttp3.FormBody

class SignInRetry(
    private val signIn: SignIn,
    private val postParams: FormBody,
    private val token: AccessToken,
    private val email: String?,
    private val firstName: String?,
    private val lastName: String?,
    private val enteredCustomEmail: Boolean,
    private val languageCode: String,
    private val countryCode: String,
    private val emailConsent: Boolean?,
    private val newUser: Boolean
) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        signIn.activity.setProgressVisibility(View.VISIBLE)

        // The reactivate argument is fixed to true, whatever the first attempt used.
        signIn.signInWithFacebook(
            token, email, firstName, lastName, enteredCustomEmail,
            true, languageCode, countryCode, emailConsent
        )
    }
}
