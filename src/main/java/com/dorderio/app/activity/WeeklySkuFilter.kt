/*
 * Keeps only billing SKU details whose id appears in the given weekly list.
 */
package com.dorderio.app.activity

import com.android.billingclient.api.SkuDetails

class WeeklySkuFilter(private val weeklySkus: List<String>) : (SkuDetails) -> Boolean {

    override fun invoke(it: SkuDetails) = it.sku in weeklySkus
}
