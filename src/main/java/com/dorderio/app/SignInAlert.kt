/*
 * Holds everything needed to repeat a sign-in and, when run as an alert-builder block, wires the
 * answer buttons: Yes starts the repeat, and No runs nothing of its own.
 */
package com.dorderio.app

import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.wattpadcovers.R
import okhttp3.FormBody

/**
 * Adds the yes/no buttons to the alert that offers to retry [SignIn.signInWith]
 * with the same [postParams].
 */
class SignInAlert(
    private val signIn: SignIn,
    private val postParams: FormBody,
    private val email: String?,
    private val password: String?,
    private val firstName: String?,
    private val onInvalidEmail: ((String) -> Unit)?,
    private val onUserDoesNotExist: ((String) -> Unit)?,
    private val onWrongCredentials: ((String) -> Unit)?
) : (AlertBuilder<AlertDialog>) -> Unit {
    override fun invoke(alertCompat: AlertBuilder<AlertDialog>) {
        alertCompat.positiveButton(R.string.yes) {
            // Progress is shown first, then signInWith runs again with the form body, credentials
            // and callbacks kept in this object.
            signIn.activity().showProgress(0)
            // The fifth argument is true here, while SignInAutoFill passes false in the same
            // position.
            signIn.signInWith(
                postParams,
                email,
                password,
                firstName,
                true,
                onInvalidEmail,
                onUserDoesNotExist,
                onWrongCredentials
            )
        }

        alertCompat.negativeButton(R.string.no) {}
    }
}
