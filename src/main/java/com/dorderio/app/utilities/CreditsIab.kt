/*
 * Adds credit-pack buying to an Iab implementer that is itself an activity or a fragment. Base
 * product names are turned into store ids, the payment method comes from a spinner, and each
 * purchase goes either to Google billing or to the card path. Card prices must be in
 * Cache.CREDIT_PRICES, so withPricing loads them before running the caller's action. After
 * payment, the receipt is checked on the server and the credit balance is fetched again. A rise in
 * credit counts as success and opens CreditRewardActivity; no rise leads to a support prompt.
 */
package com.dorderio.app.utilities

import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.dorderio.app.Dorderio
import com.dorderio.app.activity.CreditRewardActivity
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.model.PaymentMethod
import com.dorderio.app.utilities.test.creditPacks
import com.dorderio.app.utilities.test.paymentMethods
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.putStringSetValue
import com.dorderio.core.base.getStringSet
import com.dorderio.core.base.userPrefs
import com.dorderio.core.fragment.ScreenFragment
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.button
import com.dorderio.core.util.dismissProgress
import com.dorderio.core.util.intentFor
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.log
import com.dorderio.core.util.logError
import com.dorderio.core.util.showDialog
import com.dorderio.core.util.showWithTestKeys
import com.dorderio.core.util.toolbarActivity
import com.dorderio.wattpadcovers.R
import org.json.JSONObject

interface CreditsIab : Iab, AdapterView.OnItemSelectedListener {

    /**
     * Unprefixed pack names; products maps each one through getProductId, and payment events are
     * matched against these raw names.
     */
    val baseProducts: List<String>

    val products: List<String>
        get() = baseProducts.map { getProductId(it) }

    /**
     * Resolves to the implementer itself when it is a ToolbarActivity, to a fragment's host
     * activity otherwise, or to null, in which case every UI call below is skipped.
     */
    private val activity: ToolbarActivity?
        get() = this as? ToolbarActivity ?: (this as? Fragment)?.toolbarActivity

    private val screenFragment: ScreenFragment?
        get() = this as? ScreenFragment

    /**
     * Only CARD with a missing price goes to the network; any other case runs andDo right away.
     * For example, "credits.2.1" needs the key "credits.2".
     */
    fun withPricing(paymentMethod: PaymentMethod, andDo: () -> Unit) {
        // Card prices come from the server, so fetch them first if any are missing
        if (paymentMethod == PaymentMethod.CARD &&
            baseProducts.any { !Cache.CREDIT_PRICES.containsKey(it.substringBeforeLast('.')) }
        ) {
            onStopLoading()
            activity?.lifecycleScope?.launchSafely {
                val pricesLoaded = Dorderio.repository.loadCreditPrices()
                onPurchaseFlowFinished()
                // This check normalises more than the first one: "credits.3.discount.1" becomes
                // "credits.3.discount", then "credits.3.offer".
                if (pricesLoaded && baseProducts.all {
                        Cache.CREDIT_PRICES.containsKey(
                            it.substringBeforeLast('.').removeSuffix(".full").replace(".discount", ".offer")
                        )
                    }
                ) {
                    andDo()
                    return@launchSafely
                }
                // andDo never runs here. A successful load that still lacks a key shows a pricing
                // error, a failed load shows a network error, and progress is hidden in both
                // cases.
                if (pricesLoaded) showPricingError(activity) else activity.showNetworkError()
                activity?.hideProgress()
            }
            return
        }

        andDo()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position indexes PaymentMethod.values() directly, so the spinner entries must follow
        // the enum's order; a position past the end throws.
        withPricing(PaymentMethod.values()[position]) {
            setPrices(PaymentMethod.values()[position])
        }
    }

    fun setPrices(paymentMethod: PaymentMethod = this.paymentMethod)

    fun buy(product: String) {
        // Read once so that the analytics event and the dispatch below see the same method even if
        // the property changes.
        val paymentMethod = paymentMethod
        Analytics.logEvent(
            "eventTappedPaymentButton",
            mapOf("processor" to paymentMethod.flow, "product" to product)
        )

        // Google Play billing keeps the progress indicator showing through its own flow; every
        // other method hides it here, through the fragment when there is one.
        if (paymentMethod != PaymentMethod.GOOGLE) {
            log("$iabName dismissProgress")
            showingProgress = false
            val fragment = screenFragment
            if (fragment != null) fragment.dismissProgress() else activity?.dismissProgress()
        }

        // Methods other than these three do nothing beyond hiding progress.
        when (paymentMethod) {
            PaymentMethod.GOOGLE, PaymentMethod.GOOGLE_PAY -> payWithGoogle(product)
            PaymentMethod.CARD -> payWithCard(product)
            else -> {}
        }
    }

    override fun verifyExistingPurchase(andDo: (() -> Unit)?) {
        loadProducts(products, onFailure = { andDo?.invoke() }) { productDetails, purchases ->
            cacheProductDetails(productDetails)
            // Resume validation of a credit pack that was bought but not yet confirmed
            val pendingProduct = (products + getProductId("credits.3.discount.1") + baseProducts + "credits.3.discount.1")
                .toSet()
                .lastOrNull { product ->
                    purchases.any { product in it.skus } && productDetails.any { it.sku == product }
                }

            // With no pending product, andDo runs; onPurchaseFlowFinished runs only when andDo is
            // null, because invoking andDo yields a non-null Unit.
            pendingProduct?.let { product ->
                validateIabReceiptOnServer(
                    purchases.first { product in it.skus },
                    productDetails.firstOrNull { it.sku == product }
                )
            } ?: andDo?.invoke() ?: onPurchaseFlowFinished()
        }
    }

    override fun validateIabReceiptOnServer(purchase: Purchase, productDetails: SkuDetails?, justPurchased: Boolean) {
        // Snapshot taken before validation so a fetched balance can show whether the pack was
        // credited.
        val originalCredit = availableCredit
        validateReceipt(purchase, productDetails, false) {
            val status = it.status
            // Any status below 300 counts as a valid receipt.
            if (status < 300) {
                log("$iabName purchase validation successful")
                fetchCredit(activity) { credit ->
                    if (credit != null && credit > originalCredit) {
                        // The purchase is consumed only after the balance has risen, so a pack
                        // that was never credited stays unconsumed.
                        billingHelper.consumePurchase(purchase)
                        onPurchaseSuccessful(purchase, productDetails)
                        activity?.let { context -> context.startActivity(context.intentFor<CreditRewardActivity>()) }
                    } else if (credit != null) {
                        logError(
                            Exception(
                                "No credit gained after buying credit pack, purchase was not consumed and will be auto refunded, WAS $originalCredit, IS $credit"
                            )
                        )
                        trackPurchase(false, productDetails)
                        activity?.promptSupport(
                            "payment_issue_missing_credits",
                            onSkip = { onPurchased(purchase.skus.firstOrNull() ?: productDetails?.sku) }
                        ) {
                            purchase.reportPurchaseIssue("payment_issue_missing_credits", it.status, it.result)
                        }
                        return@fetchCredit
                    }
                    // Also reached when the credit fetch returns null: the flow ends without
                    // consuming the purchase and without a reward screen.
                    onPurchased(purchase.skus.firstOrNull() ?: productDetails?.sku)
                }
            } else if (!justPurchased && status == 400) {
                log("$iabName old purchase bad request, permanently disabling purchase device wide")
                trackPurchase(false, productDetails)
                userPrefs().putStringSetValue(
                    "prefsKeyInvalidOrderIds",
                    userPrefs().getStringSet("prefsKeyInvalidOrderIds") + purchase.orderIdentifier
                )
                onPurchaseFlowFinished()
            } else {
                trackPurchase(false, productDetails)
                // Other failures, and any failure on a fresh purchase, go to handleValidationError
                // with justPurchased passed through.
                purchase.handleValidationError(productDetails, justPurchased, it)
            }
        }
    }

    /**
     * Under GOOGLE the store's formatted price string is used when details exist; otherwise the
     * numeric amount is formatted. The !! throws if formatPrice yields null.
     */
    fun String.getPrice(details: SkuDetails?, paymentMethod: PaymentMethod = this@CreditsIab.paymentMethod): String =
        ((if (paymentMethod == PaymentMethod.GOOGLE) details?.price else null)
            ?: getPriceAmount(details, paymentMethod).formatPrice())!!

    /**
     * Google with details: priceAmountMicros 4990000 gives 4.99. In every other case the variant
     * segment is removed first, and unknown ids fall back to 19.99 or 20.0.
     */
    fun String.getPriceAmount(
        details: SkuDetails?,
        paymentMethod: PaymentMethod = this@CreditsIab.paymentMethod
    ): Double {
        var product = this
        return if (paymentMethod == PaymentMethod.GOOGLE) {
            if (details != null) {
                details.priceAmountMicros / 1e6
            } else {
                if (productVariant != null) product = replace(".$productVariant.", ".")
                when (product) {
                    "credits.1.1" -> 4.99
                    "credits.2.1", "credits.3.discount.1" -> 7.99
                    else -> 19.99
                }
            }
        } else {
            if (productVariant != null) product = replace(".$productVariant.", ".")
            // The cache key drops the last segment and swaps "discount" for "offer";
            // "credits.3.discount.1" looks up "credits.3.offer" and falls back to 8.0.
            Cache.CREDIT_PRICES[product.substringBeforeLast('.').replace("discount", "offer")] ?: when (product) {
                "credits.1.1" -> 5.0
                "credits.2.1", "credits.3.discount.1" -> 8.0
                else -> 20.0
            }
        }
    }

    /**
     * Ends the purchase flow and closes the hosting activity.
     */
    fun onPurchased(product: String?) {
        onPurchaseFlowFinished()
        activity?.finish()
    }

    fun onEventMainThread(event: Event) {
        if (event.command == "cmdNotifyPaymentSuccessful") {
            // event.string carries the raw pack name, which is why it is compared with
            // baseProducts and not products.
            if (event.string in baseProducts) {
                val originalCredit = availableCredit
                fetchCredit(activity) { credit ->
                    if (credit != null && credit > originalCredit) {
                        activity?.let { context -> context.startActivity(context.intentFor<CreditRewardActivity>()) }
                    } else if (credit != null) {
                        logError(Exception("No credit gained after buying credit pack"))
                        activity?.promptSupport(
                            "payment_issue_missing_credits",
                            onSkip = { onPurchased(event.string) }
                        ) {
                            // The support request carries the reason, the purchase JSON in
                            // event.text and the HTTP status in event.number.
                            activity?.contactSupport(Support.PURCHASE, attachLogs = true) {
                                onContactSupport()
                                it.put("reason", "payment_issue_missing_credits").put("purchase_json", event.text)
                                    .put("http_status", event.number)
                                val result = event.obj
                                // A JSONObject result is nested as is; any other value is sent as
                                // its string form, and null stays null.
                                if (result is JSONObject) {
                                    it.put("http_result", result)
                                } else {
                                    it.put("http_result", result?.toString())
                                }
                            }
                        }
                        return@fetchCredit
                    }
                    onPurchased(event.string)
                }
            }
        } else if (event.command == "cmdNotifyPaymentDismissed" && event.string in baseProducts) {
            // A dismissed payment only hides progress; the flow is not marked finished here.
            activity?.dismissProgress()
        }
    }

    /** Card payments go through Stripe, whose service isn't reachable here: the user is told so. */
    private fun payWithCard(product: String) {
        log("$iabName card payment of $product not available")
        activity?.alertCompat(R.string.payment_method_unavailable)?.showDialog()
        onPurchaseFlowFinished()
    }

    private fun payWithGoogle(product: String) {
        val details = getProductDetails(product)
        // Needs both a finished billing setup and details cached under this id; either missing
        // leads to the alert.
        if (billingHelper.isSetupDone && details != null) {
            purchase(details)
        } else {
            logError(Exception("$iabName purchase failed, setup not done"))
            (activity?.alertCompat(R.string.google_sign_in_unavailable_description) {
                button(R.string.retry) {
                    // Retry re-enters payWithGoogle once setup has been retried, so the same
                    // checks run again.
                    retryBillingSetup { payWithGoogle(product) }
                }
                button(R.string.fix) {
                    activity?.let { fixGooglePlayServices(it) }
                }
            }).showWithTestKeys(creditPacks.button.retry.key, negativeKey = paymentMethods.button.payByCreditCard.key)
            // The flow is marked finished as soon as the alert is shown, before the user picks an
            // option.
            onPurchaseFlowFinished()
        }
    }
}
