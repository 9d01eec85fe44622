/*
 * A PurchasesResponseListener that captures a purchase query's inputs and shared Ref boxes when it
 * is built. When the billing client answers, it passes them, with the result and the possibly null
 * purchase list, to BillingHelper.handleQueryPurchasesResponse. The Ref fields are mutable boxes,
 * so anything that handler writes to them is visible to whoever built this listener.
 */
package com.dorderio.app.utilities

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import kotlin.jvm.internal.Ref

class PurchasesQueryHandler(
    private val skus: List<String>,
    private val purchasesResult: Ref.ObjectRef<PurchasesResult?>,
    private val hasError: Ref.BooleanRef,
    private val processedTokens: Set<String>,
    private val purchases: List<Purchase>,
    private val isRetried: Ref.BooleanRef,
    private val isComplete: Ref.BooleanRef,
    private val isAcknowledged: Ref.BooleanRef,
    private val isConsumed: Ref.BooleanRef,
    private val billingHelper: BillingHelper,
    private val requestCode: Int,
    private val skuList: List<String>
) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchasesList: List<Purchase>?) =
        BillingHelper.handleQueryPurchasesResponse(skus, purchasesResult, hasError, processedTokens, purchases, isRetried, isComplete, isAcknowledged, isConsumed, billingHelper, requestCode, skuList, billingResult, purchasesList)
}
