/*
 * Callback that takes a g0 value and passes it to PlaybackStateCompatApi21.q4 together with the
 * Facebook token, email, names, reactivation flag, locale codes and email consent it captured.
 */
package android.support.v4.media.session

import a3.g0

import com.facebook.AccessToken

import com.dorderio.app.SignIn

import kotlin.jvm.internal.Lambda

class FacebookSignInResponse(
    val signIn: SignIn,
    val token: AccessToken,
    val email: String,
    val firstName: String,
    val lastName: String,
    val enteredCustomEmail: Boolean,
    val reactivate: Boolean,
    val languageCode: String,
    val countryCode: String,
    val emailConsent: Boolean?
) : Lambda<Unit>(1), (g0) -> Unit {
    override fun invoke(data: g0) {
        // The last argument is true exactly when an email-consent answer was supplied.
        PlaybackStateCompatApi21.q4(signIn, data, token, email, firstName, lastName, enteredCustomEmail, reactivate, languageCode, countryCode, emailConsent, emailConsent != null)
    }
}
