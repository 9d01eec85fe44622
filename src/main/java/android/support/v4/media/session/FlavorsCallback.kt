package android.support.v4.media.session

import com.dorderio.app.utilities.D2
import com.dorderio.core.util.r
import f.a.a.a0.z
import kotlin.jvm.internal.Lambda

class FlavorsCallback(private val owner: z, private val moreSkus: List<String>?, private val moreSubsSkus: List<String>?, private val onFailure: (() -> Unit)?, private val callback: (Any?) -> Unit) : Lambda<Unit>(1), Function1<String?, Unit> {
    override fun invoke(flavor: String?) {
        // The flavor is stored before M0 runs. A null SKU list stays null rather than going
        // through D2.
        if (flavor != null) {
            owner.K4(flavor)
            owner.M0(moreSkus?.D2(flavor), moreSubsSkus?.D2(flavor), onFailure, callback)
        } else {
            "${owner.Y4()} failed to get flavors".r()
            onFailure?.invoke()
            owner.F()
        }
    }
}
