/*
 * Receives the credit fetched after a credit-pack purchase validates and decides whether the pack
 * was delivered. Only a credit strictly above originalCredit counts. In that case the purchase is
 * consumed and CreditRewardActivity is started without waiting for the consume result.
 */
package com.dorderio.app.utilities

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.BillingResult
import com.dorderio.app.activity.CreditRewardActivity
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.logError
import kotlin.jvm.internal.Ref

internal class CreditPurchaseCallback(
    private val originalCredit: Int,
    private val iab: BillingHelper,
    private val purchase: Purchase,
    private val activity: Activity,
    private val waiting: Ref.IntRef
) : (Int?) -> Unit {
    override fun invoke(credit: Int?) {
        // Example: with originalCredit 10, a credit of 15 consumes, while 10 or null does not, and
        // null logs nothing.
        if (credit != null && credit > originalCredit) {
            iab.consumePurchase(purchase) { result, token -> onCreditConsumed(waiting, iab, result, token) }
            activity.startActivity(newIntent(activity, CreditRewardActivity::class.java))
        } else {
            credit?.let {
                logError(Exception("No credit gained after buying credit pack, purchase was not consumed and will " +
                        "be auto refunded, WAS $originalCredit, IS $it"))
            }
            // Released immediately, since no consume callback runs on this branch.
            SessionListener.releaseAccountHoldRef(waiting, iab)
        }
    }

    companion object {
        fun onCreditConsumed(waiting: Ref.IntRef, iab: BillingHelper, result: BillingResult, token: String) {
            result.handleConsumption
            SessionListener.releaseAccountHoldRef(waiting, iab)
        }
    }
}
