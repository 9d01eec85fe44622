package com.dorderio.app.utilities

import android.os.Bundle
import com.android.billingclient.api.SkuDetails
import com.dorderio.app.model.PaymentMethod
import com.dorderio.core.util.log

/**
 * The steps of a credit screen that is told each stage of its purchase set-up (CreditOfferActivity):
 * its views, billing being ready, the packs' details and the payment method that was chosen.
 */
interface IabCallbacks : CreditsIab {

    fun onViewCreatedCredits(savedInstanceState: Bundle?)

    fun onSkuDetailsLoaded(details: List<SkuDetails>)

    fun skuDetailsFor(product: String): SkuDetails?

    fun onPaymentMethodSelected(paymentMethod: PaymentMethod)

    fun onBillingReady() {
        log("$iabName billing ready")
    }

    /** The screen keeps back presses to itself while a purchase runs. */
    fun onBackPressedHandled(): Boolean = showingProgress

    fun getProductNames(): List<String> = products

    /** Sets billing up, tells the screen, then takes up packs bought but not yet credited. */
    fun connectBilling() = withBilling {
        onBillingReady()
        verifyExistingPurchase()
    }

    fun payWithSelectedMethod(product: String) = buy(product)

    fun computePriceAmount(product: String, details: SkuDetails?, paymentMethod: PaymentMethod): Double = product.getPriceAmount(details, paymentMethod)

    fun getPriceLabel(product: String, details: SkuDetails?, paymentMethod: PaymentMethod): String = product.getPrice(details, paymentMethod)

    /** Google Play once billing is set up, else the card. */
    fun setPaymentMethodDefault() {
        paymentMethod = if (billingHelper.isSetupDone) PaymentMethod.GOOGLE else PaymentMethod.CARD
    }

    override fun setPrices(paymentMethod: PaymentMethod) = onPaymentMethodSelected(paymentMethod)

    override fun cacheProductDetails(details: List<SkuDetails>) {
        super.cacheProductDetails(details)
        onSkuDetailsLoaded(details)
    }
}
