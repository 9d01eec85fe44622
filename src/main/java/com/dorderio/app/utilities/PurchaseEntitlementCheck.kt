/*
 * Decides whether a purchase's entitlement is active: ".business." SKUs require no customization
 * trial and no workspace lock, ".pro." SKUs require hasProPlus, and all others require
 * hasSubscription.
 */
package com.dorderio.app.utilities

import com.android.billingclient.api.Purchase

internal class PurchaseEntitlementCheck(private val purchase: Purchase) : () -> Boolean {
    override fun invoke() = when {
        purchase.skus.any { it.contains(".business.") } ->
                !isCustomizationTrial && !isWorkspaceLocked
        purchase.skus.any { it.contains(".pro.") } -> hasProPlus
        else -> hasSubscription
    }
}
