/*
 * After owner.F(), a yes runs andDo only when every p1() entry, mapped through n0('.'), is a key
 * of Cache.r. Otherwise v0() gets R1 for yes or U1 for no, then o6.
 */
package android.support.v4.media.session

import com.dorderio.app.model.Cache
import com.dorderio.app.utilities.R1
import com.dorderio.app.utilities.U1
import f.a.a.a0.e
import kotlin.jvm.internal.Lambda
import x2.x.n0

class PermissionResult(private val owner: e, private val andDo: () -> Unit) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(yes: Boolean) {
        owner.F()
        // An empty p1() passes this check.
        if (yes && owner.p1().all { Cache.r.containsKey(it.n0('.')) }) {
            andDo()
            return
        }

        if (yes) {
            owner.v0().R1()
        } else {
            owner.v0().U1()
        }
        owner.v0()?.o6()
    }
}
