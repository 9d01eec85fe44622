/*
 * Prefills the card widget with a masked saved card fetched from the server when the number field
 * is empty. When the fields still hold exactly what was prefilled, it re-applies that prefilled
 * state instead. After a successful fill, the card id goes into the widget's tag and each field's
 * current text goes into that field's tag. The second branch compares against these tags to tell
 * whether the user has edited anything since.
 */
package com.dorderio.app.utilities

import android.util.Log
import com.stripe.android.Stripe
import com.dorderio.app.AppConfig
import com.dorderio.app.model.CardInfo
import com.dorderio.app.model.PaymentMethod
import com.dorderio.app.network.FirestarterK
import com.dorderio.core.util.TextError
import com.dorderio.core.util.lifecycleScope
import com.dorderio.core.util.logThrowable
import com.dorderio.core.util.optNullableString
import com.dorderio.core.util.setViewVisibility
import com.dorderio.core.util.textString
import com.dorderio.core.util.toObject
import com.google.gson.reflect.TypeToken
import com.stripe.android.model.CardBrand
import com.stripe.android.view.CardMultilineWidget
import com.stripe.android.view.StripeEditText
import java.util.Calendar
import java.util.concurrent.CancellationException
import org.json.JSONObject

class CardFieldsAutofill(
    private val etCardNumber: StripeEditText,
    private val stripe: Stripe,
    private val cardMultilineWidget: CardMultilineWidget,
    private val stripeKey: String?,
    private val etExpiry: StripeEditText,
    private val etCvc: StripeEditText
) : () -> Unit {
    override fun invoke() {
        // An empty number field triggers the network fetch; with any text present, only the
        // tag-comparison branch below can act.
        if (etCardNumber.textString().length == 0) {
            stripe.progressMain?.setViewVisibility(0)
            // The gateway path segment is chosen by comparing stripeKey with the Stripe constants
            // in order, then isPdfEditor, falling back to "dorderio".
            FirestarterK<JSONObject>(
                cardMultilineWidget.lifecycleScope,
                "payment/gateway/stripe/${when {
                    stripeKey == Stripe.print -> "print"
                    stripeKey == Stripe.singShutter -> "sing-shutter"
                    stripeKey == Stripe.singSub -> "sing-sub"
                    isPdfEditor -> "pdf"
                    else -> "dorderio"
                }}/customer/info",
                authToken = AppConfig.authToken
            ) { data ->
                stripe.progressMain?.setViewVisibility(8)

                // Emptiness is checked again because the user may have typed while the request was
                // in flight, and prefilling would overwrite that input.
                if (data.data != null && etCardNumber.textString().length == 0) {
                    try {
                        val array = (data.data as JSONObject).optJSONArray("cards")
                        val cards = array?.toString()?.let { cards ->
                            cards.toObject(object : TypeToken<List<CardInfo>>() {})
                        }

                        val defaultSource = (data.data as JSONObject).optNullableString("default_source")
                        // Prefers the card whose id equals default_source; if that is absent or
                        // matches nothing, the first card is used; a missing or empty array gives
                        // null and skips prefill.
                        val firstCard = defaultSource?.let { source -> cards?.firstOrNull { it.id == source } } ?: cards?.firstOrNull()

                        if (null != firstCard) {
                            // The brand string is matched case-insensitively against CardBrand
                            // display names (e.g. "visa" matches "Visa"), otherwise
                            // CardBrand.fromCode decides.
                            val cardBrand = firstCard.brand.let { brandCode ->
                                CardBrand.values().firstOrNull {
                                    brandCode?.equals(it.displayName, true) == true
                                } ?: CardBrand.fromCode(brandCode)
                            }

                            val today = Calendar.getInstance()
                            // Calendar.MONTH is zero-based, hence the +1 below: a card expiring in
                            // month 3 of this year passes during month 3 and is skipped from month
                            // 4.
                            val thisYear = today.get(Calendar.YEAR)

                            // Only prefill cards that have not expired yet
                            if (thisYear < firstCard.expYear || thisYear == firstCard.expYear && today.get(Calendar.MONTH) + 1 <= firstCard.expMonth) {
                                // Error display is turned off while masked values are written so
                                // the fields are not flagged during the update.
                                etCardNumber.shouldShowError = false
                                etExpiry.shouldShowError = false
                                etCvc.shouldShowError = false

                                // The mask follows each brand's digit grouping, with last4
                                // appended, giving for example "•••• •••• •••• 4242".
                                cardMultilineWidget.cardNumber =
                                    "${when (cardBrand) {
                                        CardBrand.AmericanExpress -> "•••• •••••• •"
                                        CardBrand.DinersClub -> "•••• •••••• "
                                        else -> "•••• •••• •••• "
                                    }}${firstCard.last4}"
                                cardMultilineWidget.setExpiryDate(firstCard.expMonth, firstCard.expYear)
                                // The CVC gets as many dots as the brand's first allowed CVC
                                // length.
                                cardMultilineWidget.cvcCode = "•".repeat(cardBrand.cvcLength.first())

                                TextError.showError(etCardNumber, etExpiry, etCvc)
                                etCardNumber.shouldShowError = false
                                etExpiry.shouldShowError = false
                                etCvc.shouldShowError = false

                                etCvc.clearFocus()
                                // These tags hold the saved card id and the exact filled text that
                                // the else branch compares against.
                                cardMultilineWidget.tag = firstCard.id
                                etCardNumber.tag = etCardNumber.textString()
                                etExpiry.tag = etExpiry.textString()
                                etCvc.tag = etCvc.textString()

                                stripe.selectPaymentMethod(PaymentMethod.CARD)
                            }
                        }
                    } catch (e: Throwable) {
                        // Coroutine cancellation is rethrown so it propagates; any other failure,
                        // such as malformed JSON, is only logged at WARN.
                        if (e is CancellationException)
                            throw e

                        logThrowable(Log.WARN, e)
                    }
                }
            }
        } else if (etCardNumber.textString() == etCardNumber.tag && etExpiry.textString() == etExpiry.tag && etCvc.textString() == etCvc.tag) {
            // The fields still match the prefilled text, so the same error reset and focus
            // clearing as after a fill are applied.
            TextError.showError(etCardNumber, etExpiry, etCvc)
            etCardNumber.shouldShowError = false
            etExpiry.shouldShowError = false
            etCvc.shouldShowError = false
            etCvc.clearFocus()

            // The widget tag is set only after a saved card was filled, so card selection happens
            // only in that case.
            if (cardMultilineWidget.tag != null)
                stripe.selectPaymentMethod(PaymentMethod.CARD)
        }
    }
}
