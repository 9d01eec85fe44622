/*
 * Under SSO, reports the email's user as no longer existing, and cancelling that error finishes
 * the activity if a password was autofilled; otherwise sends a password reset.
 */
package com.dorderio.app

import kotlin.jvm.internal.Ref

class EmailResetAction(val activity: LandingActivity, val autoFillPassword: Ref.ObjectRef<String?>) : (String) -> Unit {
    override fun invoke(email: String) {
        if (activity.isSsoEnabled)
            activity.reportSignInError("email", "user_does_not_exist_anymore", email, onCancel = AutoFillFinishAction(autoFillPassword, activity))
        else
            activity.sendPasswordReset(email)
    }
}
