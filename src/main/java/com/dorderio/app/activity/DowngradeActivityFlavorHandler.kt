/*
 * Receives a flavor string. When the screen is active, it launches a non-consumed, non-replacing
 * purchase of the matching product and routes results to DowngradeActivityPurchaseResult.
 */
package com.dorderio.app.activity

import com.dorderio.app.utilities.BillingHelper
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.getProductId
import com.dorderio.app.utilities.showMessage
import com.dorderio.core.util.hideProgressDialog

internal class DowngradeActivityFlavorHandler(private val activity: DowngradeActivity, private val iab: BillingHelper) : (String?) -> Unit {
    override fun invoke(p1: String?) {
        if (activity.isActive && p1 != null)
            with(iab) {
                launchPurchase(
                    sku = getProductId(Constants.flavorProductIds, p1),
                    consume = false,
                    replace = false,
                    callback = DowngradeActivityPurchaseResult(activity, iab)
                )
            }
        else if (activity.isActive) {
            // A null flavor shows a message and then releases the connection and progress dialog.
            // An inactive screen does nothing here.
            showMessage(activity)

            iab.endConnection()
            hideProgressDialog(activity)
        }
    }
}
