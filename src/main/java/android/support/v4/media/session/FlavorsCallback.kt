package android.support.v4.media.session

import com.dorderio.app.utilities.toTypes
import com.dorderio.core.util.logWarning
import com.dorderio.app.utilities.SubscriptionIab
import kotlin.jvm.internal.Lambda

class FlavorsCallback(private val owner: SubscriptionIab, private val moreSkus: List<String>?, private val moreSubsSkus: List<String>?, private val onFailure: (() -> Unit)?, private val callback: (Any?) -> Unit) : Lambda<Unit>(1), Function1<String?, Unit> {
    override fun invoke(flavor: String?) {
        // The flavor is stored before the products are queried. A null SKU list stays null rather
        // than being mapped to the flavor's products.
        if (flavor != null) {
            owner.saveFlavor(flavor)
            owner.queryProducts(moreSkus?.toTypes(flavor), moreSubsSkus?.toTypes(flavor), onFailure?.let { f -> { _: Any? -> f() } }) { details, _ -> callback(details) }
        } else {
            "${owner.iabName} failed to get flavors".logWarning()
            onFailure?.invoke()
            owner.onPurchaseFlowFinished()
        }
    }
}
