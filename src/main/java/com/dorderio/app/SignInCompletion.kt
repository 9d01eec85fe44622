package com.dorderio.app

import com.facebook.AccessToken
import okhttp3.FormBody

/**
 * Adapts the post-params callback into the Facebook sign-in, replaying the sign-in details captured at
 * construction.
 */
class SignInCompletion(
    private val signIn: SignIn,
    private val token: AccessToken,
    private val email: String?,
    private val firstName: String?,
    private val lastName: String?,
    private val enteredCustomEmail: Boolean,
    private val reactivate: Boolean,
    private val languageCode: String,
    private val countryCode: String,
    private val emailConsent: Boolean?
) : (FormBody) -> Unit {
    override fun invoke(it: FormBody) {
        signIn.signInWithFacebook(token, email, firstName, lastName, enteredCustomEmail, reactivate, languageCode, countryCode, emailConsent)
    }
}
