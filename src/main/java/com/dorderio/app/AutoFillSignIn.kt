/*
 * Suspend callback that signs in with the email field's text and the held password, then enters
 * the app on success, 401 or 403.
 */
package com.dorderio.app

import com.dorderio.core.util.textString
import kotlin.jvm.internal.Ref

class AutoFillSignIn(private val activity: LandingActivity, private val autoFillPassword: Ref.ObjectRef<String?>) :
    suspend () -> Unit {

    override suspend fun invoke() {
        if (activity.canProceed())
            // The password is read from the ref only when this runs, so a value set after
            // construction is used.
            activity.signInWithEmail(activity.emailField().textString, null, autoFillPassword = autoFillPassword.element, onSuccess = {
                activity.enterApp(bypassRegistrationAvailable = true)
            }, onFailure401 = {
                activity.enterApp(bypassRegistrationAvailable = true)
            }, onFailure403 = {
                activity.enterApp(bypassRegistrationAvailable = true)
            })
    }
}
