/*
 * Adds buttons to a verification-error alert: a neutral contact-support button carrying the
 * billing result and purchase, and for an unverified subscription a cancel button opening its
 * settings.
 */
package com.dorderio.app.utilities

import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.AlertBuilder
import com.dorderio.wattpadcovers.R

private class SetupVerificationErrorDialog(
    val iab: Iab,
    val unverifiedPurchase: Purchase?,
    val productDetails: SkuDetails?,
    val showVerificationError: BillingResult
) {
    fun setupVerificationErrorDialog(alertCompat: AlertBuilder<out AlertDialog>) {
        alertCompat.setNeutralButton(getFormattedString(R.string.contact_s, Constants.supportContact), ContactSupportListener(iab, showVerificationError, unverifiedPurchase))

        // A null productDetails makes the type check false, so no cancel button appears.
        if (unverifiedPurchase != null && productDetails?.type == BillingClient.SkuType.SUBS)
            alertCompat.setNegativeButton(R.string.cancel_subscription) {
                // Prefers the purchase's first SKU, falling back to the product details SKU if the
                // list is empty.
                iab.toolbarActivity()?.openSubscriptionSettings(unverifiedPurchase.skus.firstOrNull() ?: productDetails.sku)
            }
    }
}
