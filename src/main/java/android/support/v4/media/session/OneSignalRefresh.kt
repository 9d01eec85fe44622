package android.support.v4.media.session

import com.dorderio.app.utilities.G0
import com.onesignal.OneSignal
import f.a.a.a0.k1
import kotlin.jvm.internal.Lambda

object OneSignalRefresh : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // OneSignal is called only when G0() holds. Otherwise this does nothing.
        if (G0())
            OneSignal.y(k1.a)
    }
}
