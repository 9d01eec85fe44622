/*
 * Ignores its string argument and calls signInWithEmailAddress with the email it was given.
 */
package com.dorderio.app.activity.main

private class RegisterWithEmailSignIn(private val activity: RegisterActivity, private val email: String) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.signInWithEmailAddress("email", email)
    }
}
