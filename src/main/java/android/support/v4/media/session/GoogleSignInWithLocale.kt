/*
 * Callback that receives language and country codes and starts a Google sign-in for the stored
 * account.
 */
package android.support.v4.media.session

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

import com.dorderio.app.SignIn
import com.dorderio.app.signInWithGoogle

import kotlin.jvm.internal.Lambda

class GoogleSignInWithLocale(val signIn: SignIn, val googleAccount: GoogleSignInAccount) :
    Lambda<Unit>(2), (String, String) -> Unit {
    override fun invoke(languageCode: String, countryCode: String) {
        // Reactivate is passed as false and the last flag as true.
        signIn.signInWithGoogle(googleAccount, false, languageCode, countryCode, true)
    }
}
