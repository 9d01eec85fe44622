/*
 * Finishes the landing activity on invoke only if an autofill password was stored.
 */
package com.dorderio.app

import kotlin.jvm.internal.Ref

class AutoFillFinishAction(val autoFillPassword: Ref.ObjectRef<String?>, val activity: LandingActivity) : () -> Unit {
    override fun invoke() {
        if (autoFillPassword.element != null)
            activity.finish()
    }
}
