/*
 * Adds two buttons to a subscription-conflict alert. OK does nothing. The other button is labelled
 * with the contact_s string formatted with CONTACT_US, and it opens a support contact for the
 * given purchase.
 */
package com.dorderio.app.utilities

import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.Purchase
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.negativeButton
import com.dorderio.core.util.okButton
import com.dorderio.wattpadcovers.R

fun SubscriptionIab.buildConflictDialog(alertCompat: AlertBuilder<AlertDialog>, purchase: Purchase) {
    alertCompat.okButton { }

    // The support request carries the "subscription_conflict" tag, plus this SubscriptionIab's
    // price and source.
    alertCompat.negativeButton(getFormattedString(R.string.contact_s, Constants.CONTACT_US)) {
        purchase.contactSupport(
            "subscription_conflict",
            price,
            source
        )
    }
}
