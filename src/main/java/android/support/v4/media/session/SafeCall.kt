/*
 * Runs owner.C2() and passes any Throwable it throws to dispatchThrowable with 6, so nothing
 * propagates to the caller.
 */
package android.support.v4.media.session

import com.dorderio.core.util.dispatchThrowable
import f.a.a.a0.v
import kotlin.jvm.internal.Lambda

class SafeCall(private val owner: v) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        try {
            owner.C2()
        } catch (e: Throwable) {
            dispatchThrowable(6, e)
        }
    }
}
