/*
 * Writes the given password into the shared reference that AutoFillFinishAction checks.
 */
package com.dorderio.app

import kotlin.jvm.internal.Ref

class AutoFillPasswordAction(val autoFillPassword: Ref.ObjectRef<String?>, val password: String) : () -> Unit {
    override fun invoke() {
        autoFillPassword.element = password
    }
}
