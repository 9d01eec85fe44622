/*
 * Does the same job for SKU detail queries. It keeps the requested and purchased SKUs, the request
 * code and the shared Ref flags. On callback it forwards them, with the billing result and the
 * possibly null detail list, to BillingHelper.handleSkuDetailsResponse. Updates to the Ref flags
 * reach any code holding the same boxes.
 */
package com.dorderio.app.utilities

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import kotlin.jvm.internal.Ref

class SkuDetailsHandler(
    private val skus: List<String>,
    private val skuDetailsResult: Ref.ObjectRef<SkuDetailsResult?>,
    private val hasError: Ref.BooleanRef,
    private val isLoaded: Ref.BooleanRef,
    private val isCancelled: Ref.BooleanRef,
    private val isRetried: Ref.BooleanRef,
    private val isComplete: Ref.BooleanRef,
    private val purchasedSkus: List<String>,
    private val billingHelper: BillingHelper,
    private val requestCode: Int
) : SkuDetailsResponseListener {

    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?) =
        BillingHelper.handleSkuDetailsResponse(skus, skuDetailsResult, hasError, isLoaded, isCancelled, isRetried, isComplete, purchasedSkus, billingHelper, requestCode, billingResult, skuDetailsList)
}
