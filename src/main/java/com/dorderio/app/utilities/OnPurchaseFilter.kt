/*
 * Keeps only purchases whose order id is among the owned purchase ids.
 */
package com.dorderio.app.utilities

import com.android.billingclient.api.Purchase

internal class OnPurchaseFilter(
    private val iab: SubscriptionIab
) : ((Purchase) -> Boolean) {

    override operator fun invoke(it: Purchase) = it.orderId in iab.ownedPurchaseIds
}
