/*
 * Reacts to a payment exception by hiding progress and taking one of four paths. The offline case
 * only clears processing, and a card error with a message shows an alert. Other Stripe errors go
 * to showPaymentError. Anything else clears processing and offers to contact support.
 */
package com.dorderio.app.utilities

import com.stripe.android.Stripe
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.okButton
import com.dorderio.core.util.setViewVisibility
import com.dorderio.core.util.showDialog
import com.stripe.android.core.exception.StripeException
import com.stripe.android.exception.CardException

class StripeErrorHandler(private val stripe: Stripe, private val e: Exception) : (Boolean) -> Unit {
    override fun invoke(userNeedsToGoOnline: Boolean) {
        stripe.progressMain?.setViewVisibility(8)

        // Falls back from localized message to message to empty text; a CardException with empty
        // text falls through to the StripeException branch.
        val message = e.localizedMessage ?: e.message ?: ""

        when {
            userNeedsToGoOnline -> stripe.processing = false
            e is CardException && message.isNotEmpty() -> {
                stripe.processing = false
                stripe.hostActivity?.let { a ->
                    a.alertCompat(message) {
                        okButton { }
                    }
                }.showDialog()
            }
            // The processing flag is not cleared here.
            e is StripeException -> stripe.showPaymentError("stripe", message)
            else -> {
                stripe.processing = false
                stripe.hostActivity?.showContactErrorDialog {
                    // The support request carries a fixed reason plus the raw exception message.
                    stripe.hostActivity?.contactSupport(Support.PURCHASE) { it.put("reason", "payment_issue").put("stripe_error", e.message) }
                }
            }
        }
    }
}
