package android.support.v4.media.session

import com.dorderio.app.utilities.OneSignalResultHandler
import com.dorderio.app.utilities.isSignedIn
import com.onesignal.OneSignal
import kotlin.jvm.internal.Lambda

object OneSignalRefresh : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // OneSignal is called only when signed in. Otherwise this does nothing.
        if (isSignedIn())
            OneSignal.getTags(OneSignalResultHandler())
    }
}
