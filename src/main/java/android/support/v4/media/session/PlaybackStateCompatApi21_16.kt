package android.support.v4.media.session

import com.dorderio.app.utilities.G0
import com.dorderio.wattpadcovers.R
import com.facebook.AccessToken

import com.dorderio.app.SignIn

import kotlin.jvm.internal.Lambda

class PlaybackStateCompatApi21_16(
    val signIn: SignIn,
    val facebookToken: AccessToken,
    val firstName: String,
    val lastName: String,
    val languageCode: String,
    val countryCode: String,
    val emailConsent: Boolean?
) : Lambda<Int?>(1), (String) -> Int? {
    /**
     * Submits and returns null when G0 accepts the email, otherwise returns the error string
     * resource id; the custom-email flag is always true here.
     */
    override fun invoke(email: String) =
        if (G0(email)) {
            signIn.F2(facebookToken, email, firstName, lastName, true, false, languageCode, countryCode, emailConsent)
            null
        } else {
            R.string.please_enter_a_valid_email_address
        }
}
