/*
 * Function object that holds a Google account and the sign-in options for it. When it is invoked
 * with the prepared form body, it passes that body and every stored value to SignIn.signInWith.
 */
package com.dorderio.app

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import okhttp3.FormBody

class GoogleSignInCallback(
    private val signIn: SignIn,
    private val account: GoogleSignInAccount,
    private val reactivate: Boolean,
    private val languageCode: String,
    private val countryCode: String,
    private val emailConsent: Boolean?
) : (FormBody) -> Unit {
    override fun invoke(it: FormBody) = onPostParams(it)
    fun onPostParams(it: FormBody) {
        with(signIn) {
            signInWith(it, account, reactivate, languageCode, countryCode, emailConsent)
        }
    }
}
