/*
 * Runs once a purchase is entitled: subscriptions are acknowledged and other purchases consumed
 * through BillingHelper. Either callback reads the result's handling property and then calls
 * SessionListener.releaseAccountHoldRef with the shared waiting IntRef.
 */
package com.dorderio.app.utilities

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlin.jvm.internal.Ref

internal class ConsumeAndAcknowledgeAction(
    private val isSubscription: Boolean,
    private val iab: BillingHelper,
    private val purchase: Purchase,
    private val waiting: Ref.IntRef
) : () -> Unit {

    override fun invoke() {
        // Only isSubscription decides the branch, so a lifetime SKU that is not a subscription is
        // consumed here rather than acknowledged.
        if (isSubscription)
            iab.acknowledgePurchase(purchase) { acknowledgeCallback(waiting, iab, it) }
        else
            iab.consumePurchase(purchase) { result, token ->
                consumeCallback(waiting, iab, result, token)
            }
    }

    companion object  {
        fun consumeCallback(ref: Ref.IntRef, helper: BillingHelper, result: BillingResult, token: String) {
            helper.onConsumed(ref, result, token)
        }
        fun acknowledgeCallback(ref: Ref.IntRef, helper: BillingHelper, result: BillingResult) {
            helper.onAcknowledged(ref, result)
        }
        /**
         * Written as an extension so the helper that received the callback is the one passed to
         * releaseAccountHoldRef.
         */
        fun BillingHelper.onAcknowledged(
            waiting: Ref.IntRef,
            it: BillingResult
        ) {
            it.handleAcknowledgment
            SessionListener.releaseAccountHoldRef(waiting, this)
        }
        fun BillingHelper.onConsumed(waiting: Ref.IntRef, result: BillingResult, token: String) {
            result.handleConsumption
            SessionListener.releaseAccountHoldRef(waiting, this)
        }
    }
}
