/*
 * Continues product loading once the server's flavor arrives: a non-null flavor is saved and
 * applied to both SKU lists before products are queried, while null logs a warning, calls
 * onFailure with null and ends the purchase flow.
 */
package com.dorderio.app.utilities

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.dorderio.core.util.logWarning

private class SkuListCallback(
    val iab: Iab,
    val oneOffSkus: List<String>?,
    val subscriptionSkus: List<String>?,
    val onFailure: ((BillingResult?) -> Unit)?,
    val callback: ((List<SkuDetails>?, List<Purchase>?) -> Unit)?
) : (String?) -> Unit {
    override fun invoke(flavorFromServer: String?) {
        if (flavorFromServer != null) {
            iab.saveFlavor(flavorFromServer)
            // Null SKU lists are passed on as null.
            iab.queryProducts(oneOffSkus?.toTypes(flavorFromServer), subscriptionSkus?.toTypes(flavorFromServer), onFailure, callback)
        } else {
            logWarning("${iab.iabName} failed to get flavors")
            onFailure?.invoke(null)
            iab.onPurchaseFlowFinished()
        }
    }
}
