package com.dorderio.app.utilities

import com.android.billingclient.api.Purchase

/**
 * Matches purchased purchases that are missing from [subscriptions] or that are not acknowledged.
 */
internal class UnrecognizedPurchaseFilter(private val subscriptions: List<Purchase>) : (Purchase) -> Boolean {
    /**
     * Only purchased purchases can match, whatever the subscription list holds.
     */
    fun isUnrecognizedPurchase(it: Purchase) =
        hasPurchaseState(Purchase.PurchaseState.PURCHASED, it) && (it !in subscriptions || !it.isAcknowledged)

    override fun invoke(it: Purchase) = isUnrecognizedPurchase(it)
}
