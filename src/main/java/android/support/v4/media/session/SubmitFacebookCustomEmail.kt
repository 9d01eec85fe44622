package android.support.v4.media.session

import com.dorderio.app.utilities.isValidEmail
import com.dorderio.wattpadcovers.R
import com.facebook.AccessToken

import com.dorderio.app.SignIn
import com.dorderio.app.signInWithFacebook

import kotlin.jvm.internal.Lambda

class SubmitFacebookCustomEmail(
    val signIn: SignIn,
    val facebookToken: AccessToken,
    val firstName: String,
    val lastName: String,
    val languageCode: String,
    val countryCode: String,
    val emailConsent: Boolean?
) : Lambda<Int?>(1), (String) -> Int? {
    /**
     * Submits and returns null when the email is valid, otherwise returns the error string
     * resource id; the custom-email flag is always true here.
     */
    override fun invoke(email: String) =
        if (email.isValidEmail) {
            signIn.signInWithFacebook(facebookToken, email, firstName, lastName, true, false, languageCode, countryCode, emailConsent)
            null
        } else {
            R.string.please_enter_a_valid_email_address
        }
}
