package com.dorderio.app.activity

import com.android.billingclient.api.SkuDetails

/**
 * Matches SKUs whose n() is listed; an empty list matches none.
 */
class DiscountSkuFilter(private val discountSkus: List<String>) : (SkuDetails) -> Boolean {
    override fun invoke(sku: SkuDetails) = sku.n() in discountSkus
}
