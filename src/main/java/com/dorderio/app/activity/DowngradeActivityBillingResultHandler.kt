/*
 * Handles a billing connection result for the downgrade screen. On success with an active screen,
 * it hands off to a flavor handler under progress. Otherwise, it reports failures and tears down
 * the connection.
 */
package com.dorderio.app.activity

import com.android.billingclient.api.BillingResult
import com.dorderio.app.utilities.BillingHelper
import com.dorderio.app.utilities.isSuccess
import com.dorderio.app.utilities.onlyIfOnline
import com.dorderio.app.utilities.runWithProgress
import com.dorderio.core.util.hideProgressDialog

internal class DowngradeActivityBillingResultHandler(private val activity: DowngradeActivity, private val iab: BillingHelper) : (BillingResult) -> Unit {
    override fun invoke(p1: BillingResult) = onBillingResult(p1)

    fun onBillingResult(result: BillingResult) {
        if (activity.isActive && result.isSuccess)
            activity.runWithProgress(flavorHandler = DowngradeActivityFlavorHandler(activity, iab))
        else {
            // A successful result on an inactive screen skips the error report but still ends the
            // connection and hides progress.
            if (!result.isSuccess && activity.isAlive) {
                activity.onlyIfOnline {
                    activity.reportKeepSubscriptionError(result)
                }
            }

            iab.endConnection()
            hideProgressDialog(activity)
        }
    }
}
