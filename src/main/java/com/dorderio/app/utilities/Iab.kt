package com.dorderio.app.utilities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.dorderio.app.model.PaymentMethod
import com.dorderio.app.network.ApiResponse
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getString
import com.dorderio.core.base.prefs
import com.dorderio.core.base.putBoolean
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.negativeButton
import com.dorderio.core.util.positiveButton
import com.dorderio.core.util.showDialog
import com.dorderio.core.util.inflate
import com.dorderio.core.util.log
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.toast
import com.dorderio.core.util.toolbarActivity
import com.dorderio.wattpadcovers.R
import com.google.android.gms.common.GoogleApiAvailability
import org.json.JSONObject
import java.text.NumberFormat
import java.util.Locale
import java.util.WeakHashMap
import kotlin.math.roundToInt

/**
 * In-app billing part of the purchase screens (CreditsIab, SubscriptionIab): wraps BillingHelper.
 * The billing library reaches no store here, so setup fails and no purchase ever succeeds.
 */
interface Iab {
    var iabInstance: BillingHelper?
    var verificationInProgress: Boolean
    val purchasesToReplace: List<Purchase>?
    var iabFlavor: String?
    var reason: String
    var paymentMethod: PaymentMethod

    val billingHelper: BillingHelper
        get() = iabInstance ?: BillingHelper().also { iabInstance = it }

    val iabName: String
        get() = "IAB ${javaClass.simpleName}"

    /** The flavor segment of product ids: "credits.1.1" is bought as "credits.1.<variant>.1". */
    val productVariant: String?
        get() = iabFlavor

    /** Whether this screen's purchase progress is shown. */
    var showingProgress: Boolean
        get() = iabState().showingProgress
        set(value) {
            iabState().showingProgress = value
        }

    fun iabState(): IabState = synchronized(states) { states.getOrPut(this) { IabState() } }

    fun toolbarActivity(): ToolbarActivity? = this as? ToolbarActivity ?: (this as? Fragment)?.toolbarActivity

    fun getProductId(baseProduct: String): String {
        val variant = productVariant ?: return baseProduct
        return "${baseProduct.substringBeforeLast('.')}.$variant.${baseProduct.substringAfterLast('.')}"
    }

    fun getProductDetails(product: String): SkuDetails? = iabState().productDetails[product]

    fun cacheProductDetails(details: List<SkuDetails>) {
        details.forEach { iabState().productDetails[it.sku] = it }
    }

    fun saveFlavor(flavor: String) {
        iabFlavor = flavor
    }

    /** Shows the purchase progress while billing or prices are being loaded. */
    fun onStopLoading() {
        showingProgress = true
        toolbarActivity()?.showProgress()
    }

    fun onPurchaseFlowFinished() {
        log("$iabName purchase flow finished")
        verificationInProgress = false
        showingProgress = false
        toolbarActivity()?.hideProgress()
    }

    fun showPricingError(activity: Activity?) {
        onPurchaseFlowFinished()
        activity.toast(R.string.prices_unavailable)
    }

    /** Runs [andDo] once billing is set up; a failed setup ends the purchase flow. */
    fun withBilling(andDo: () -> Unit) {
        if (billingHelper.isSetupDone) {
            andDo()
            return
        }
        val context = toolbarActivity() ?: return
        billingHelper.connect(context, { result, purchases -> onPurchasesUpdated(result, purchases) }) { result ->
            if (result.isSuccess)
                andDo()
            else {
                logWarning("$iabName billing setup failed: ${result.responseCode} ${result.debugMessage}")
                onPurchaseFlowFinished()
            }
        }
    }

    fun retryBillingSetup(andDo: () -> Unit) {
        billingHelper.disconnect()
        withBilling(andDo)
    }

    fun queryProducts(
        oneOffSkus: List<String>?,
        subscriptionSkus: List<String>?,
        onFailure: ((BillingResult?) -> Unit)?,
        callback: ((List<SkuDetails>?, List<Purchase>?) -> Unit)?
    ) {
        withBilling {
            billingHelper.queryInventory(oneOffSkus, subscriptionSkus) { error, details, purchases ->
                // Details that did load are still used; only an empty answer counts as a failure.
                if (error != null && details.isEmpty()) onFailure?.invoke(error) else callback?.invoke(details, purchases)
            }
        }
    }

    fun loadProducts(products: List<String>, onFailure: ((BillingResult?) -> Unit)?, callback: (List<SkuDetails>, List<Purchase>) -> Unit) =
        queryProducts(products, null, onFailure) { details, purchases -> callback(details.orEmpty(), purchases.orEmpty()) }

    /** Starts the store's purchase flow for [details], replacing the first purchase to replace. */
    fun purchase(details: SkuDetails) {
        val activity = toolbarActivity() ?: return onPurchaseFlowFinished()
        withBilling { billingHelper.launchPurchaseFlow(activity, details, purchasesToReplace?.firstOrNull()) }
    }

    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        if (result.isSuccess && !purchases.isNullOrEmpty())
            purchases.forEach { purchase ->
                validateIabReceiptOnServer(purchase, purchase.skus.firstNotNullOfOrNull { getProductDetails(it) }, true)
            }
        else {
            log("$iabName purchase not completed: ${result.responseCode} ${result.debugMessage}")
            onPurchaseFlowFinished()
        }
    }

    fun trackPurchase(success: Boolean, details: SkuDetails?) =
        Analytics.logPurchaseResult(success, "iab", details?.sku, details?.let { it.priceAmountMicros / 1e6 } ?: -1.0, details?.priceCurrencyCode ?: "USD", reason)

    fun onPurchaseSuccessful(purchase: Purchase, details: SkuDetails?) {
        log("$iabName purchase of ${purchase.skus.joinToString()} successful")
        prefs().putBoolean("prefsKeyMadePurchase", true)
        trackPurchase(true, details)
    }

    /** The support form for a purchase opened: the purchase flow waits no longer. */
    fun onContactSupport() = onPurchaseFlowFinished()

    /** Asks the user to contact support about [reason]; [onSkip] runs when they decline. */
    fun Activity.promptSupport(reason: String, onSkip: () -> Unit, onContact: () -> Unit) {
        log("$iabName prompting support for $reason")
        alertCompat(getFormattedString(R.string.something_went_wrong_please_contact_s, getString(R.string.premium_at_app_com))) {
            positiveButton(R.string.contact_support) { onContact() }
            negativeButton(R.string.skip) { onSkip() }
        }.showDialog()
    }

    /** Opens the support form with this purchase and the server's answer to it. */
    fun Purchase.reportPurchaseIssue(reason: String, status: Int, result: Any?) {
        toolbarActivity()?.contactSupport(Support.PURCHASE, attachLogs = true) {
            onContactSupport()
            it.put("reason", reason).put("purchase_json", originalJson).put("http_status", status)
                .put("http_result", result as? JSONObject ?: result?.toString())
        }
    }

    /** Has the backend check [purchase]; [callback] gets its answer (see OnPaymentValidated). */
    fun validateReceipt(purchase: Purchase, productDetails: SkuDetails?, isSubscription: Boolean, callback: (ApiResponse<Any?>) -> Unit) {
        val activity = toolbarActivity() ?: return onPurchaseFlowFinished()
        purchase.processGooglePayment(activity, productDetails, isSubscription, OnPaymentValidated(this, purchase, isSubscription, callback)::onPaymentValidated)
    }

    /** The backend refused a purchase: the user may report it to support. */
    fun Purchase.handleValidationError(productDetails: SkuDetails?, justPurchased: Boolean, response: ApiResponse<*>) {
        logWarning("$iabName purchase validation failed: ${response.status}, just purchased: $justPurchased, ${productDetails?.sku}")
        val activity = toolbarActivity() ?: return onPurchaseFlowFinished()
        activity.promptSupport("payment_issue", onSkip = { onPurchaseFlowFinished() }) {
            reportPurchaseIssue("payment_issue", response.status, response.result)
        }
    }

    fun verifyExistingPurchase(andDo: (() -> Unit)? = null)

    fun validateIabReceiptOnServer(purchase: Purchase, productDetails: SkuDetails?, justPurchased: Boolean = false)

    fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.let { verificationInProgress = it.getBoolean("iabVerificationInProgress") }
        withBilling { verifyExistingPurchase() }
    }

    fun onStart() {
        // Purchases made while the screen was away are picked up once billing is ready.
        if (billingHelper.isSetupDone && !verificationInProgress)
            verifyExistingPurchase()
    }

    fun onDestroy() {
        billingHelper.disconnect()
        iabInstance = null
        synchronized(states) { states.remove(this) }
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("iabVerificationInProgress", verificationInProgress)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A payment screen that returns without success ends the flow this screen waits on.
        if (showingProgress && resultCode != Activity.RESULT_OK)
            onPurchaseFlowFinished()
    }

    /** State an implementing screen keeps while it lives. */
    class IabState {
        var showingProgress = false
        val productDetails = HashMap<String, SkuDetails>()
    }

    /** The payment methods in PaymentMethod order, which the screens' selection positions index. */
    class SpinnerAdapter(context: Context) : ArrayAdapter<PaymentMethod>(context, 0, PaymentMethod.values()) {
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
            (convertView ?: parent.inflate(R.layout.item_spinner_dropdown)).apply {
                (findViewById<View>(android.R.id.text1) as TextView).setText(getItem(position)!!.titleId!!)
            }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = getDropDownView(position, convertView, parent)
    }

    companion object {
        internal val states = WeakHashMap<Iab, IabState>()

        /** The percentage saved paying [price] instead of [basePrice]: 100 and 60 give 40. */
        fun discountPercent(basePrice: Double, price: Double): Int =
            if (basePrice <= 0) 0 else ((1 - price / basePrice) * 100).roundToInt()

        /** The percentage that paying [price] saves against [basePrice] (the price first). */
        fun savingPercent(price: Double, basePrice: Double): Int = discountPercent(basePrice, price)
    }
}

/** Lets Play services offer its own fix (update, enable or install) on [activity]. */
fun fixGooglePlayServices(activity: Activity) {
    GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(activity)
}

/** The order id, or for purchases without one (pending or test orders) the purchase token. */
val Purchase.orderIdentifier: String
    get() = orderId ?: purchaseToken

fun Double.formatPrice(): String = NumberFormat.getCurrencyInstance(Locale.US).format(this)
