package com.dorderio.app

import kotlin.reflect.KMutableProperty0

/**
 * Shows progress and signs in with the current [email] and the typed or auto-filled password.
 * The email is read again once the post params are ready.
 */
class SignInAutoFill(
    private val signIn: SignIn,
    private val email: KMutableProperty0<String?>,
    private val password: String?,
    private val autoFillPassword: String?,
    private val firstName: String?,
    private val onInvalidEmail: ((String) -> Unit)?,
    private val onUserDoesNotExist: ((String) -> Unit)?,
    private val onWrongCredentials: ((String) -> Unit)?
): (() -> Unit) {
    /**
     * Progress is shown before the post params are prepared, so it also covers the time spent
     * preparing them.
     */
    override fun invoke() {
        signIn.activity().showProgress(0)
        signIn.preparePostParams(email = email.get(), password = password, autoFillPassword = autoFillPassword) {
            // The email is read again here, so a change made while the params were prepared is the
            // one sent.
            signIn.signInWith(
                it,
                email.get(),
                password,
                firstName,
                false,
                onInvalidEmail,
                onUserDoesNotExist,
                onWrongCredentials
            )
        }
    }
}
