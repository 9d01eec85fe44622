/*
 * Sends a sign-in link to the email given on invoke.
 */
package com.dorderio.app

class EmailSignInAction(val activity: LandingActivity) : (String) -> Unit {
    override fun invoke(email: String) {
        activity.sendSignInLink(email)
    }
}
