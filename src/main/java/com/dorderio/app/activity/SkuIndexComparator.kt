/*
 * Sorts SkuDetails by their sku's position in skus; skus not listed get -1 and come first.
 */
package com.dorderio.app.activity

import com.android.billingclient.api.SkuDetails

internal class SkuIndexComparator(val skus: List<String>) : Comparator<SkuDetails> {

    override fun compare(o1: SkuDetails, o2: SkuDetails) =
        skus.indexOf(o1.sku).compareTo(skus.indexOf(o2.sku))

}
