/*
 * Keeps only billing SKU details whose id appears in the given monthly list.
 */
package com.dorderio.app.activity

import com.android.billingclient.api.SkuDetails

class MonthlySkuFilter(private val monthlySkus: List<String>) : (SkuDetails) -> Boolean {

    override fun invoke(it: SkuDetails) = it.sku in monthlySkus
}
