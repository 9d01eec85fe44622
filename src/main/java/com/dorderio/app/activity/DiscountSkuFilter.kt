/*
 * Keeps only those SkuDetails whose sku string appears in the given discount list.
 */
package com.dorderio.app.activity

import com.android.billingclient.api.SkuDetails

private class DiscountSkuFilter(private val discountSkus: List<String>) : (SkuDetails) -> Boolean {
	override fun invoke(skuDetails: SkuDetails) = skuDetails.sku in discountSkus
}
