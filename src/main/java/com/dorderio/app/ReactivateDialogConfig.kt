/*
 * Sets up the account-reactivation alert. It captures every value needed to repeat a Facebook
 * sign-in. When applied to an AlertBuilder, it adds a yes button that retries through
 * layoutRetrySignInClick with those values, and a no button backed by IgnoreDialogClick.
 */
package com.dorderio.app

import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.wattpadcovers.R
import com.facebook.AccessToken
import okhttp3.FormBody

class ReactivateDialogConfig(
    private val signIn: SignIn,
    private val postParams: FormBody,
    private val token: AccessToken,
    private val email: String,
    private val firstName: String,
    private val lastName: String,
    private val enteredCustomEmail: Boolean,
    private val languageCode: String,
    private val countryCode: String,
    private val emailConsent: Boolean?,
    private val newUser: Boolean
) : (AlertBuilder<out AlertDialog>) -> Unit {
    override fun invoke(alertCompat: AlertBuilder<out AlertDialog>) =
        configureDialog(alertCompat)

    fun configureDialog(alertCompat: AlertBuilder<out AlertDialog>) {
        // These arguments are positional, so they must stay in the order of
        // layoutRetrySignInClick's parameters.
        alertCompat.positiveButton(
            R.string.yes,
            layoutRetrySignInClick(
                    signIn, postParams, token, email,
                    firstName, lastName, enteredCustomEmail,
                    languageCode, countryCode, emailConsent,
                    newUser
            )
        )
        alertCompat.negativeButton(
            R.string.no,
            IgnoreDialogClick
        )
    }
}
