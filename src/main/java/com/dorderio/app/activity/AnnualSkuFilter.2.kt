package com.dorderio.app.activity

import com.android.billingclient.api.SkuDetails

private class AnnualSkuFilter(private val annualSkus: List<String>) : (SkuDetails) -> Boolean {

    /**
     * Exact string match on the SKU id; an empty list matches nothing.
     */
    override fun invoke(it: SkuDetails) = annualSkus.contains(it.sku)

}
