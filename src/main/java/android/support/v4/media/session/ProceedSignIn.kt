/*
 * Zero-argument callback that continues the sign-in flow on the captured SignIn, passing along
 * whether it runs as a guest.
 */
package android.support.v4.media.session

import com.dorderio.app.SignIn
import com.dorderio.app.proceedSignIn

import kotlin.jvm.internal.Lambda

class ProceedSignIn(val signIn: SignIn, val asGuest: Boolean) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        signIn.proceedSignIn(asGuest)
    }
}
