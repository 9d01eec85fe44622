package com.dorderio.app.utilities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.dorderio.app.Dorderio
import com.dorderio.app.activity.SetupBrandKitActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.PaymentMethod
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.getStringSet
import com.dorderio.core.base.getStringSetValue
import com.dorderio.core.util.alertCompat
import com.dorderio.core.util.launchSafely
import com.dorderio.core.util.log
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.showDialog
import com.dorderio.wattpadcovers.R
import java.util.WeakHashMap

/**
 * In-app billing of the subscription screens (UpgradeActivity, UpgradeBusinessActivity): loads the
 * plan's products, takes up purchases the store already holds for this account and buys new ones.
 * The store's answers are checked with the backend; billing reaches no store here, so nothing is
 * ever bought.
 */
interface SubscriptionIab : Iab {
    var cancelledOrderIds: Set<String>
    var accountHoldOrderIds: Set<String>
    /** The store's last response code for a purchase of this screen. */
    var lastIabStatus: Int
    /** The backend's last answer on validating a purchase. */
    var lastValidationStatus: Int
    var lastValidationResult: Any?
    /** A purchase whose validation failed; it is validated again on retry. */
    var failedPurchase: Purchase?
    /** The subscription that a retention offer would replace. */
    var retentionPurchase: Purchase?
    var accountHoldProductIds: List<String>?
    var hasPrices: Boolean
    var verificationFinished: Boolean
    var proPlusFlow: Boolean
    val businessFlow: Boolean
    val paymentFlow: String
    val replaceMonthlyWithWeekly: Boolean
    val replaceAnnualWithWeekly: Boolean
    /** Whether the screen's plan can still be bought by this user. */
    val isUnlocked: Boolean
    val additionalLogData: Map<String, String>?

    fun setDetails(details: List<SkuDetails>)

    fun detailsForProduct(product: String): SkuDetails?

    val logTag: String
        get() = iabName

    val weeklyAllowed: Boolean
        get() = replaceMonthlyWithWeekly || replaceAnnualWithWeekly

    /** Play's payment settings only help with Google payments. */
    val hideFixOption: Boolean
        get() = paymentMethod != PaymentMethod.GOOGLE

    /** Order ids of the subscriptions that this account owns. */
    val ownedPurchaseIds: Set<String>
        get() = subscriptionOrderIds

    /** The product of the failed purchase, or of the plan, as the store prices it. */
    val price: String?
        get() = (failedPurchase?.skus.orEmpty() + Constants.subscriptionProducts).firstNotNullOfOrNull { detailsForProduct(it) }?.price

    val source: String
        get() = reason

    fun subscriptionState(): SubscriptionState = synchronized(subscriptionStates) { subscriptionStates.getOrPut(this) { SubscriptionState() } }

    /** The screen's payment method chooser. */
    fun paymentMethodView(): View? = toolbarActivity()?.findViewById(R.id.sPaymentMethod)

    fun isRetentionFlow(): Boolean = reason.contains("Retention")

    fun isRetainingSubscriber(): Boolean = isRetentionFlow() && retentionPurchase != null

    fun retentionOffer(): Purchase? = retentionPurchase

    fun isBasicPlan(): Boolean = !businessFlow && !proPlusFlow

    fun isProPlan(): Boolean = proPlusFlow

    /** The payment method's flow, e.g. "g" for Google. */
    fun flowSuffix(): String = paymentMethod.flow

    fun extraSubscriptionIds(): List<String> =
        accountHoldProductIds.orEmpty() + purchasesToReplace.orEmpty().flatMap { it.skus } + retentionPurchase?.skus.orEmpty()

    fun isProductDetailsLoaded(): Boolean = subscriptionState().productDetailsLoaded

    fun setProductDetailsLoaded(loaded: Boolean) {
        subscriptionState().productDetailsLoaded = loaded
    }

    fun setPurchasedSkus(skus: List<String>) {
        subscriptionState().purchasedSkus = skus
    }

    fun ignoredPurchases(): MutableList<Purchase>? = subscriptionState().ignoredPurchases

    fun setIgnoredPurchases(purchases: MutableList<Purchase>) {
        subscriptionState().ignoredPurchases = purchases
    }

    fun setUnlocked(unlocked: Boolean) {
        subscriptionState().unlocked = unlocked
    }

    fun clearPendingAction() {
        subscriptionState().pendingAction = null
    }

    fun storeProductDetails(details: List<SkuDetails>) {
        cacheProductDetails(details)
        hasPrices = details.isNotEmpty()
        setDetails(details)
    }

    /** Reads the order ids that this screen's checks skip, and the product that the screen was opened for. */
    fun initIab() {
        cancelledOrderIds = preferences.getStringSet("prefsKeyCancelledOrderIds")
        accountHoldOrderIds = preferences.getStringSet("prefsKeyAccountHoldOrderIds")
        if (subscriptionState().pendingItem == null)
            subscriptionState().pendingItem = toolbarActivity()?.intent?.getStringExtra("item")
    }

    /** Loads the configuration, then the screen's products, unless the plan is held already. */
    fun loadIabData(source: String) {
        log("$logTag loading for $source")
        Analytics.logEvent("eventViewedUpgradeScreen", mapOf("reason" to reason, "source" to source, "flow" to paymentFlow) + additionalLogData.orEmpty())
        toolbarActivity()?.lifecycleScope?.launchSafely { refreshConfig() }
    }

    fun onConfigRefreshed(connected: Boolean) {
        toolbarActivity()?.lifecycleScope?.launchSafely {
            checkLock(connected) {
                withSkuDetails(null, combine(Constants.subscriptionProducts, extraSubscriptionIds()), null) { details, _ -> storeProductDetails(details) }
            }
        }
    }

    /** Flavored product ids are bought once the flavor is known. */
    fun applyIabFlavor(flavor: String?) {
        if (flavor != null) saveFlavor(flavor)
    }

    fun withSkuDetails(
        oneOffSkus: List<String>?,
        subscriptionSkus: List<String>?,
        onFailure: ((BillingResult?) -> Unit)?,
        callback: (List<SkuDetails>, List<Purchase>) -> Unit
    ) = queryProducts(oneOffSkus, subscriptionSkus, onFailure) { details, purchases -> callback(details.orEmpty(), purchases.orEmpty()) }

    override fun verifyExistingPurchase(andDo: (() -> Unit)?) = SubscriptionIabExistingPurchaseCheck(this, andDo)()

    /** An owned purchase is validated again; one being removed is validated as cancelled. */
    fun onExistingPurchase(purchase: Purchase, details: SkuDetails?, isBeingRemoved: Boolean) {
        if (isBeingRemoved) failedPurchase = purchase
        validateIabReceiptOnServer(purchase, details)
    }

    /** Starts buying [product] with the chosen payment method; [retry] buys it again after a failure. */
    fun purchase(product: String, retry: Boolean = false) {
        Analytics.logEvent("eventTappedPaymentButton", mapOf("processor" to paymentMethod.flow, "product" to product, "retry" to retry))
        if (paymentMethod != PaymentMethod.GOOGLE) {
            // No payment service takes card or Google Pay subscriptions here.
            toolbarActivity()?.alertCompat(R.string.payment_method_unavailable) { }?.showDialog()
            return
        }
        onStopLoading()
        withBilling {
            val details = getProductDetails(product) ?: detailsForProduct(product)
            if (details != null) purchase(details)
            else toolbarActivity()?.alertCompat(R.string.google_sign_in_unavailable_description) { buildRetryDialog(this, product) }?.showDialog()
                .also { onPurchaseFlowFinished() }
        }
    }

    fun retryProduct(product: String) = retryBillingSetup { purchase(product, true) }

    /** Whether a payment with the chosen method can start now. */
    fun checkPayment(): Boolean = paymentMethod != PaymentMethod.GOOGLE || billingHelper.isSetupDone

    fun runWhenReady(action: () -> Unit) {
        toolbarActivity()?.doWhenRunning { action() }
    }

    fun onPaymentIssue() {
        logWarning("$logTag payment issue reported")
        trackPurchase(false, null)
    }

    /** Asks support about a purchase that belongs to another account. */
    fun Purchase.contactSupport(reason: String, price: String?, source: String) {
        toolbarActivity()?.contactSupport(Support.PURCHASE, attachLogs = true) {
            onContactSupport()
            it.put("reason", reason).put("purchase_json", originalJson).put("price", price).put("source", source)
        }
    }

    override fun validateIabReceiptOnServer(purchase: Purchase, productDetails: SkuDetails?, justPurchased: Boolean) {
        val activity = toolbarActivity() ?: return onPurchaseFlowFinished()
        verificationInProgress = true
        val cancelled = purchase.orderId in cancelledOrderIds
        validateReceipt(purchase, productDetails, true) {
            lastValidationStatus = it.status
            lastValidationResult = it.result
            verificationInProgress = false
            if (it.status < 300 && !cancelled) {
                if (!purchase.isAcknowledged) billingHelper.acknowledgePurchase(purchase)
                failedPurchase = null
                subscriptionOrderIds = subscriptionOrderIds + purchase.orderIdentifier
                purchasedProducts = purchasedProducts + purchase.skus
                if (justPurchased) onPurchaseSuccessful(purchase, productDetails)
                activity.lifecycleScope.launchSafely { Dorderio.repository.refreshSession("purchase") }
                proceedAfterUpgrade(justPurchased && !isBrandKitSetUp)
            } else {
                failedPurchase = purchase.takeIf { _ -> !cancelled || it.status == 409 }
                if (justPurchased) trackPurchase(false, productDetails)
                when {
                    it.status < 300 -> onPurchaseFlowFinished()
                    it.status == 409 -> activity.alertCompat(R.string.subscription_belongs_to_other_account) { buildConflictDialog(this, purchase) }?.showDialog()
                        .also { onPurchaseFlowFinished() }
                    justPurchased -> PurchaseResultHandler(this, purchase.skus.firstOrNull() ?: productDetails?.sku ?: "")(it)
                    else -> purchase.handleValidationError(productDetails, justPurchased, it)
                }
            }
        }
    }

    /** Whether the brand kit setup has been gone through (or skipped) on this device. */
    val isBrandKitSetUp: Boolean
        get() = getPreferences().getBoolean("prefsKeyIsBrandKitSetup", false)

    /** The plan is bought: the screen closes with success, after it has opened the brand kit setup with [showBrandKitSetup]. */
    fun proceedAfterUpgrade(showBrandKitSetup: Boolean) {
        onPurchaseFlowFinished()
        toolbarActivity()?.run {
            if (showBrandKitSetup)
                startActivity(Intent(this, SetupBrandKitActivity::class.java))
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    fun onEventMainThread(event: Event) {
        when (event.command) {
            "cmdNotifyPaymentSuccessful" -> if (event.value in Constants.subscriptionProducts + extraSubscriptionIds()) proceedAfterUpgrade(!isBrandKitSetUp)
            "cmdNotifyPaymentDismissed" -> onPurchaseFlowFinished()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initIab()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        synchronized(subscriptionStates) { subscriptionStates.remove(this) }
        super.onDestroy()
    }

    /** What a subscription screen keeps while it lives. */
    class SubscriptionState {
        var productDetailsLoaded = false
        var purchasedSkus: List<String> = emptyList()
        var ignoredPurchases: MutableList<Purchase>? = null
        var unlocked = false
        var pendingAction: (() -> Unit)? = null
        var pendingItem: String? = null
    }

    companion object {
        internal val subscriptionStates = WeakHashMap<SubscriptionIab, SubscriptionState>()
    }
}

/** Skips checking existing purchases when the store could not be asked, then runs [andDo]. */
class SubscriptionIabOnBillingResult(private val andDo: (() -> Unit)?) : (BillingResult?) -> Unit {
    override fun invoke(result: BillingResult?) {
        logWarning("IAB existing purchases unavailable: ${result?.responseCode} ${result?.debugMessage}")
        andDo?.invoke()
    }
}

fun combine(products: List<String>, extraProducts: List<String>): List<String> = (products + extraProducts).distinct()

fun hasPurchaseState(state: Int, purchase: Purchase): Boolean = purchase.purchaseState == state

fun hasUserId(): Boolean = userId.isNotEmpty()

/** Opens Play's payment methods, where a declined payment is fixed. */
fun openPaymentSettings(activity: Activity) {
    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/paymentmethods")))
}

/** The billing periods that the introductory price lasts, 0 without one. */
fun SkuDetails.introductoryCycleCount(): Int = introductoryPriceCycles

/** Partner plans that include the pro features; the backend grants them as roles. */
fun isHappyBelly(): Boolean = "ROLE_HAPPY_BELLY" in defaultPrefs().getStringSetValue("prefsKeyRoles")

fun isFitnessFoodPlan(): Boolean = "ROLE_FITNESS_FOOD" in defaultPrefs().getStringSetValue("prefsKeyRoles")

/** Takes up the purchases that the store holds for this account again, on a purchase screen. */
fun ToolbarActivity.restorePurchase() {
    val iab = this as? Iab ?: return
    iab.retryBillingSetup { iab.verifyExistingPurchase() }
}

/** Shows the subscriptions that the store holds for this device's account. */
fun showOrders(activity: Activity) {
    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")))
}

/** Opens the upgrade screen to subscribe, for [reason]. */
fun Activity.openSubscription(reason: String) = showUpgrade(reason)
