/*
 * Sorts SKU details by where each id sits in the given list; unlisted ids index as -1 and come
 * first.
 */
package com.dorderio.app.activity

import com.android.billingclient.api.SkuDetails

class SkuOrderComparatorB(private val skuOrder: List<String>) : Comparator<SkuDetails> {

    override fun compare(o1: SkuDetails, o2: SkuDetails): Int {
        return compareValues(
            skuOrder.indexOf(o1.sku),
            skuOrder.indexOf(o2.sku)
        )
    }
}
