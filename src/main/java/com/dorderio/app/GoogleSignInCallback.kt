package com.dorderio.app

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import okhttp3.a0_2

/**
 * Captures the Google account and locale choices until the post parameters arrive.
 */
class GoogleSignInCallback(
    private val signIn: SignIn,
    private val account: GoogleSignInAccount,
    private val reactivate: Boolean,
    private val languageCode: String,
    private val countryCode: String,
    private val emailConsent: Boolean?
) : (a0_2) -> Unit {
    override fun invoke(it: a0_2) = onPostParams(it)
    /**
     * Runs signInWith on SignIn with the received parameters.
     */
    fun onPostParams(it: a0_2) {
        with(signIn) {
            signInWith(it, account, reactivate, languageCode, countryCode, emailConsent)
        }
    }
}
