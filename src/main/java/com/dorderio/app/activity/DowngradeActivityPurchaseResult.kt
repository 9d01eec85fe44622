/*
 * Handles the outcome of the downgrade purchase flow. An error closes the screen. Otherwise, it
 * marks the purchase finished and then either opens subscription settings or shows a
 * keep-subscription alert. Every path ends the billing connection and hides progress.
 */
package com.dorderio.app.activity

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.dorderio.app.utilities.BillingHelper
import com.dorderio.app.utilities.openSubscriptionSettings
import com.dorderio.app.utilities.showAlert
import com.dorderio.app.utilities.showAlertWithOptions
import com.dorderio.core.util.hideProgressDialog

internal class DowngradeActivityPurchaseResult(private val activity: DowngradeActivity, private val iab: BillingHelper) : (BillingResult?, List<SkuDetails>, List<Purchase>) -> Unit {
    override fun invoke(p1: BillingResult?, p2: List<SkuDetails>, p3: List<Purchase>) = onPurchaseResult(p1, p2, p3)

    fun onPurchaseResult(errorResult: BillingResult?, productDetails: List<SkuDetails>, purchases: List<Purchase>) {
        // Any error result, or a screen that is no longer alive, skips purchase handling. Finish
        // runs only while the screen is still alive.
        if (errorResult != null || !activity.isAlive) {
            if (activity.isAlive)
                activity.finish()
        } else {
            val purchase = purchases.firstOrNull()
            activity.purchaseFinished = true

            if (purchase != null)
                // Only the first product id of the first purchase is used.
                openSubscriptionSettings(activity, purchase.skus.first())
            else if (activity.hasActiveTrial)
                showAlert(activity, "Keep subscription")
            else
                showAlertWithOptions(activity, "Keep subscription")
        }

        iab.endConnection()
        hideProgressDialog(activity)
    }
}
