/*
 * Two-argument callback that receives language and country codes and starts a Facebook sign-in
 * with the stored token, email and names.
 */
package android.support.v4.media.session

import com.facebook.AccessToken

import com.dorderio.app.SignIn
import com.dorderio.app.signInWithFacebook

import kotlin.jvm.internal.Lambda

class FacebookSignInWithLocale(
    val signIn: SignIn,
    val token: AccessToken,
    val email: String,
    val firstName: String,
    val lastName: String,
    val enteredCustomEmail: Boolean
) : Lambda<Unit>(2), (String, String) -> Unit {
    override fun invoke(languageCode: String, countryCode: String) {
        // Reactivate is always passed as false and the final flag as true; only the locale comes
        // from the callback's arguments.
        signIn.signInWithFacebook(token, email, firstName, lastName, enteredCustomEmail, false, languageCode, countryCode, true)
    }
}
