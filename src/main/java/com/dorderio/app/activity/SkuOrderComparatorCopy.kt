/*
 * Orders items by where their SKU sits in skuOrder; an SKU missing from the list gets -1 and sorts
 * first.
 */
package com.dorderio.app.activity

import com.android.billingclient.api.SkuDetails

class SkuOrderComparatorCopy<T>(val skuOrder: List<String>): Comparator<T> {
        /**
         * Both items must be SkuDetails, or the cast throws.
         */
        override fun compare(a: T, b: T): Int = compareValues(
            skuOrder.indexOf((a as SkuDetails).sku),
            skuOrder.indexOf((b as SkuDetails).sku)
        )
}
