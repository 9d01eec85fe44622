/*
 * Keeps only billing SKU details whose id appears in the given annual list.
 */
package com.dorderio.app.activity

import com.android.billingclient.api.SkuDetails

class AnnualSkuFilter(private val annualSkus: List<String>) : (SkuDetails) -> Boolean {

    override fun invoke(it: SkuDetails) = it.sku in annualSkus
}
