/*
 * Sets up the buttons of a failed-purchase alert and defines a click handler for card payment.
 * Retry runs through runWhenReady, then withBilling, then purchases the product again. The second
 * button only cancels when hideFixOption is set; otherwise it opens the payment settings. The card
 * handler sets CARD as the payment method before deciding whether to buy.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.cancelButton
import com.dorderio.app.model.PaymentMethod
import com.dorderio.wattpadcovers.R

fun SubscriptionIab.buildRetryDialog(alertCompat: AlertBuilder<AlertDialog>, product: String) {
    alertCompat.positiveButton(R.string.retry) {
        // The purchase is deferred until both runWhenReady and withBilling let their blocks run,
        // and purchase gets true as its second argument.
        runWhenReady {
            withBilling {
                purchase(product, true)
            }
        }
    }

    if (hideFixOption)
        alertCompat.cancelButton { }
    else
        alertCompat.negativeButton(R.string.fix) {
            // Nothing opens when toolbarActivity() returns null.
            toolbarActivity()?.let { openPaymentSettings(it) }
        }
}

class SubscriptionIabCardPaymentClick(private val iab: SubscriptionIab, private val product: String) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        // The method stays CARD even when the weekly rule below skips the purchase.
        iab.paymentMethod = PaymentMethod.CARD
        // Weekly products are only bought right away when allowed
        if (!product.contains(".weekly.") || iab.weeklyAllowed)
            iab.purchase(product)
    }
}
