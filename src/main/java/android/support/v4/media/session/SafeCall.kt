package android.support.v4.media.session

import com.dorderio.core.util.d3
import f.a.a.a0.v
import kotlin.jvm.internal.Lambda

class SafeCall(private val owner: v) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        try {
            owner.C2()
        } catch (e: Throwable) {
            d3(6, e)
        }
    }
}
