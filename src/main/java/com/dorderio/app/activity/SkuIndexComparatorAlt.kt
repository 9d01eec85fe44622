/*
 * Orders SkuDetails by the index of each sku within skus; unlisted ones sort first.
 */
package com.dorderio.app.activity

import com.android.billingclient.api.SkuDetails

internal class SkuIndexComparatorAlt(val skus: List<String>) : Comparator<SkuDetails> {

    override fun compare(a: SkuDetails, b: SkuDetails) =
        skus.indexOf(a.sku).compareTo(skus.indexOf(b.sku))

}
