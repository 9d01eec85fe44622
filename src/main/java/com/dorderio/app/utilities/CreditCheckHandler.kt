/*
 * Callback that continues payment once the remaining credit count is known.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.PaymentMethod

class CreditCheckHandler(
    private val payment: LicensePayment,
    private val paymentMethod: PaymentMethod,
    private val creditBasedLicenses: List<MediaItem>
) : (Int?) -> Unit {
    override fun invoke(remainingCredits: Int?) {
        // A null count means enough credits; any number, zero or large, means not enough.
        payment.continuePayment(paymentMethod, creditBasedLicenses, hasEnoughCredits = remainingCredits == null)
    }
}
