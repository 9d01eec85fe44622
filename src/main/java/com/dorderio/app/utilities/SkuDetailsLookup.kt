/*
 * Adapts iab.getProductDetails into a function from String to SkuDetails.
 */
package com.dorderio.app.utilities

import com.android.billingclient.api.SkuDetails

private class SkuDetailsLookup(
    val iab: Iab
) : (String) -> SkuDetails? {
    override fun invoke(it: String) = iab.getProductDetails(it)
}
