/*
 * Callback that calls signIn.finish() only when all four checks on signIn and its a() result pass;
 * otherwise it does nothing.
 */
package android.support.v4.media.session

import com.dorderio.app.SignIn

import kotlin.jvm.internal.Lambda

class FinishSignInWhenDone(val signIn: SignIn) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        if (!signIn.a().i2 && signIn.y() && !signIn.a().P6() && signIn.a().b())
            signIn.finish()
    }
}
