/*
 * Applies the same entitlement rule as PurchaseEntitlementCheck to a restored purchase; the
 * ".business." check wins when a purchase has both business and pro SKUs.
 */
package com.dorderio.app.utilities

import com.android.billingclient.api.Purchase

internal class RestoredPurchaseEntitled(private val restoredPurchase: Purchase) : () -> Boolean {
    override fun invoke() = when {
        restoredPurchase.skus.any { it.contains(".business.") } ->
                !isCustomizationTrial && !isWorkspaceLocked
        restoredPurchase.skus.any { it.contains(".pro.") } -> hasProPlus
        else -> hasSubscription
    }
}
