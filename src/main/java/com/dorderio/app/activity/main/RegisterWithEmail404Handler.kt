/*
 * Callback that calls signInWithEmail on the activity, logs the 404-after-409 sequence as an error
 * and shows a contact-error dialog, ignoring its string argument.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.utilities.showContactErrorDialog
import com.dorderio.core.util.logError

private class RegisterWithEmail404Handler(private val activity: RegisterActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        with(activity) {
            signInWithEmail("email", true)
            logError(Exception("Email login 404 after register 409 after login 404"))
            showContactErrorDialog("email_sign_in_404_after_register_409")
        }
    }
}
