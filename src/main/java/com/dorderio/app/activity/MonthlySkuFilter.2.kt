package com.dorderio.app.activity

import com.android.billingclient.api.SkuDetails

private class MonthlySkuFilter(private val monthlySkus: List<String>) : (SkuDetails) -> Boolean {

    /**
     * Exact string match on the SKU id; an empty list matches nothing.
     */
    override fun invoke(it: SkuDetails) = monthlySkus.contains(it.sku)

}
