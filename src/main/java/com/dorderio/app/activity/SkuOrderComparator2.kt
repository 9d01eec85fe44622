/*
 * Orders SkuDetails by sku index in skuOrder; unlisted skus get -1 and sort first.
 */
package com.dorderio.app.activity

import com.android.billingclient.api.SkuDetails

class SkuOrderComparator2<T>(private val skuOrder: List<String>) : Comparator<T> {
	override fun compare(a: T, b: T) = compareValues(skuOrder.indexOf((a as SkuDetails).sku), skuOrder.indexOf((b as SkuDetails).sku))
}
