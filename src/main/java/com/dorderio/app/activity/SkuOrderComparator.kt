package com.dorderio.app.activity

import com.android.billingclient.api.SkuDetails

/**
 * An ordered (ascending) comparison of objects by [skuOrder] [List.indexOf] their [SkuDetails.sku].
 */
class SkuOrderComparator<T>(private val skuOrder: List<String>) : Comparator<T> {
	/**
	 * SKUs absent from skuOrder index as -1, so they sort first; non-SkuDetails elements throw.
	 */
	override fun compare(a: T, b: T) = compareValues(skuOrder.indexOf((a as SkuDetails).sku), skuOrder.indexOf((b as SkuDetails).sku))
}
