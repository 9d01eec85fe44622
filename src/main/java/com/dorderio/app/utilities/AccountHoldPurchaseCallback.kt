/*
 * Handles the server's reply to validating a purchase found at session start. Depending on the
 * status, it waits for entitlement, checks credit, records an invalid order, consumes a
 * conflicting one-time purchase, or gives up. Each branch either calls
 * SessionListener.releaseAccountHoldRef with waiting and iab, or hands both to a billing callback,
 * ConsumeAndAcknowledgeAction or CreditPurchaseCallback, whose code makes that call.
 */
package com.dorderio.app.utilities

import android.app.Activity
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dorderio.app.network.ApiResponse
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.getStringSet
import com.dorderio.core.base.set
import com.dorderio.core.util.logInfo
import kotlin.jvm.internal.Ref

internal class AccountHoldPurchaseCallback(
    private val purchase: Purchase,
    private val isSubscription: Boolean,
    private val activity: Activity,
    private val iab: BillingHelper,
    private val waiting: Ref.IntRef,
    private val originalCredit: Int
) : (ApiResponse<*>) -> Unit {

    override fun invoke(it: ApiResponse<*>) {
        if (it.status < 300)
            logInfo("IAB purchase of ${purchase.skus.joinToString()} validation successful from session start")

        // Subscriptions and any SKU containing ".lifetime." take this path only on a success
        // status (below 300); the inner it is each SKU string, not the response.
        if ((isSubscription || purchase.skus.any { it.contains(".lifetime.") }) && it.status < 300) {
            awaitEntitlement(activity, PurchaseEntitlementCheck(purchase),
                onEntitled = ConsumeAndAcknowledgeAction(
                    isSubscription,
                    iab,
                    purchase,
                    waiting
                ))
            return
        }

        when {
            // Success for other purchases, such as a one-time SKU without ".lifetime.", where
            // CreditPurchaseCallback compares the fetched credit with originalCredit.
            it.status < 300 -> fetchCredit(activity, CreditPurchaseCallback(
                originalCredit,
                iab,
                purchase,
                activity,
                waiting
            ))
            // Branches are tried in order, so a 409 on a subscription falls through to the
            // hard-fail branch.
            it.status == 400 -> onInvalidOrder()
            // Conflict for a one-time purchase: consume it
            !isSubscription && it.status == 409 -> iab.consumePurchase(purchase) { result, token ->
                onConsumeResultCallback(waiting, iab, result, token)
            }
            else -> onAccountHoldPurchaseHardFail()
        }
    }

    /**
     * Adds this order identifier to the collection read by getStringSet under
     * "prefsKeyInvalidOrderIds", writes it back, then releases.
     */
    private fun onInvalidOrder() {
        defaultPrefs()["prefsKeyInvalidOrderIds"] = defaultPrefs()
            .getStringSet("prefsKeyInvalidOrderIds") + purchase.orderIdentifier
        SessionListener.releaseAccountHoldRef(waiting, iab)
    }

    private fun onAccountHoldPurchaseHardFail() {
        SessionListener.releaseAccountHoldRef(waiting, iab)
    }

    companion object {
        /**
         * Callback for the 409 consume; token is not used.
         */
        private fun onConsumeResultCallback(
            waiting: Ref.IntRef,
            iab: BillingHelper,
            result: BillingResult,
            token: String
        ) {
            result.handleConsumption
            SessionListener.releaseAccountHoldRef(waiting, iab)
        }
    }
}
