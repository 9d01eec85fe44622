/*
 * Handles the validation reply for a restored purchase. It calls iab.release() first on every
 * reply. On success it waits for RestoredPurchaseEntitled and then runs AccountHoldRestoredLogger;
 * on 400 it records the order identifier as invalid.
 */
package com.dorderio.app.utilities

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.dorderio.app.network.ApiResponse
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.getStringSet
import com.dorderio.core.base.set

internal class AccountHoldValidation(
    private val iab: BillingHelper,
    private val activity: Activity,
    private val restoredPurchase: Purchase
) : (ApiResponse<*>) -> Unit {
    override fun invoke(it: ApiResponse<*>) {
        iab.release()
        when {
            it.status < 300 ->
                awaitEntitlement(activity, RestoredPurchaseEntitled(restoredPurchase),
                    onEntitled = AccountHoldRestoredLogger)
            // Other statuses, such as 409 or 500, do nothing beyond the earlier release.
            it.status == 400 -> defaultPrefs()["prefsKeyInvalidOrderIds"] = defaultPrefs()
                .getStringSet("prefsKeyInvalidOrderIds") + restoredPurchase.orderIdentifier
        }
    }
}
