/*
 * Predicate matching SkuDetails whose sku is listed among the given full-price skus.
 */
package com.dorderio.app.activity

import com.android.billingclient.api.SkuDetails

private class FullPriceSkuFilter(private val fullPriceSkus: List<String>) : (SkuDetails) -> Boolean {
	override fun invoke(skuDetails: SkuDetails) = skuDetails.sku in fullPriceSkus
}
