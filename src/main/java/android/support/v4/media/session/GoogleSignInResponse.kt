/*
 * Callback that takes a g0 value and passes it to PlaybackStateCompatApi21.r4 with the Google
 * account, reactivation flag, locale codes and email consent it captured.
 */
package android.support.v4.media.session

import a3.g0

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

import com.dorderio.app.SignIn

import kotlin.jvm.internal.Lambda

class GoogleSignInResponse(
    val signIn: SignIn,
    val account: GoogleSignInAccount,
    val reactivate: Boolean,
    val languageCode: String,
    val countryCode: String,
    val emailConsent: Boolean?
) : Lambda<Unit>(1), (g0) -> Unit {
    override fun invoke(data: g0) {
        // The final argument tells whether a consent answer exists at all.
        PlaybackStateCompatApi21.r4(signIn, data, account, reactivate, languageCode, countryCode, emailConsent, emailConsent != null)
    }
}
