/*
 * Wraps a Play Billing client connection: connect builds or reuses the client and starts it, setup
 * is reported once through a one-shot callback, and purchase, acknowledge, consume and in-app
 * message calls then go straight to the client. queryInventory fans out up to five asynchronous
 * queries: one-off and subscription SKU details, owned one-off and subscription purchases, and
 * subscription purchase history. These share per-call flags, an error slot and result lists
 * through Ref holders. Each query's handler in the companion stores its result, sets its flag and
 * calls checkCompletion, and the handler that finds every flag set removes the stored callback and
 * delivers the results. disconnect drops the client and every pending callback, so inventory
 * results that arrive later find no callback to invoke.
 */
package com.dorderio.app.utilities

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.dorderio.core.base.getString
import com.dorderio.core.base.prefs
import com.dorderio.core.base.runDelayed
import com.dorderio.core.base.stringSet
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.md5Hex
import com.dorderio.core.util.messageOrClassName
import com.dorderio.wattpadcovers.R
import com.qonversion.android.sdk.Qonversion
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

/**
 * Acts as its own BillingClientStateListener, so startConnection(this) routes setup and disconnect
 * events to onBillingSetupFinished and onBillingServiceDisconnected.
 */
class BillingHelper() : BillingClientStateListener {
    /**
     * The handlers take all shared state as parameters; each queryInventory call creates fresh
     * flags, lists and error holder and passes them along, so separate calls keep their results
     * apart.
     */
    companion object {

        // Hands the collected results to the inventory callback once every query has finished
        private fun checkCompletion(
            oneOffSkuDetailsLoaded: Ref.BooleanRef,
            subscriptionSkuDetailsLoaded: Ref.BooleanRef,
            oneOffPurchasesLoaded: Ref.BooleanRef,
            subscriptionsLoaded: Ref.BooleanRef,
            purchaseHistoryLoaded: Ref.BooleanRef,
            purchases: MutableList<Purchase>,
            billing: BillingHelper,
            callbackHashCode: Int,
            errorResult: Ref.ObjectRef<BillingResult?>,
            skuDetails: List<SkuDetails>
        ) {
            // Queries that queryInventory skipped start with their flag already true. For example,
            // with loadSkuDetails false only the two purchase queries run, and whichever of those
            // finishes second passes this check.
            if (
                oneOffSkuDetailsLoaded.element &&
                subscriptionSkuDetailsLoaded.element &&
                oneOffPurchasesLoaded.element &&
                subscriptionsLoaded.element &&
                purchaseHistoryLoaded.element
            ) {
                // Purchases are synced with Qonversion only when some were found and the
                // qonversion_key string resource is non-empty.
                if (purchases.isNotEmpty() && getString(R.string.qonversion_key).isNotEmpty()) {
                    try {
                        Qonversion.shared.syncPurchases()
                    } catch (t: Throwable) {
                        // Cancellation is rethrown; any other failure is dispatched at ERROR level
                        // and the inventory is still delivered.
                        if (t is CancellationException)
                            throw t
                        dispatchThrowable(Log.ERROR, t)
                    }
                }
                // Delivery goes through runDelayed, the same way onBillingSetupFinished hands out
                // its result.
                runDelayed {
                    // remove returns the callback to one caller only, so even if two handlers both
                    // see every flag set, the callback is invoked at most once for this key.
                    billing.inventoryCallbacks.remove(callbackHashCode)?.invoke(errorResult.element, skuDetails, purchases)
                }
            }
        }

        private fun onOneOffSkuDetailsLoaded(
            skuDetails: MutableList<SkuDetails>,
            errorResult: Ref.ObjectRef<BillingResult?>,
            oneOffSkuDetailsLoaded: Ref.BooleanRef,
            subscriptionSkuDetailsLoaded: Ref.BooleanRef,
            oneOffPurchasesLoaded: Ref.BooleanRef,
            subscriptionsLoaded: Ref.BooleanRef,
            purchaseHistoryLoaded: Ref.BooleanRef,
            purchases: MutableList<Purchase>,
            billing: BillingHelper,
            callbackHashCode: Int,
            result: BillingResult,
            loadedSkuDetails: List<SkuDetails>?
        ) {
            // A null or empty list counts as a failure too: errorResult takes this result even
            // when its code is OK, so the caller gets a non-null result whenever no details came
            // back. Each failing query overwrites errorResult, so only the last failure is kept.
            if (result.isSuccess && !loadedSkuDetails.isNullOrEmpty())
                // Synchronized because the one-off and subscription detail handlers append to the
                // same list.
                synchronized(skuDetails) { skuDetails += loadedSkuDetails }
            else
                errorResult.element = result

            // The flag is set whether or not the query succeeded, so a failed query still lets the
            // inventory complete.
            oneOffSkuDetailsLoaded.element = true
            checkCompletion(oneOffSkuDetailsLoaded, subscriptionSkuDetailsLoaded, oneOffPurchasesLoaded, subscriptionsLoaded, purchaseHistoryLoaded, purchases, billing, callbackHashCode, errorResult, skuDetails)
        }

        private fun onOneOffPurchasesLoaded(
            purchases: MutableList<Purchase>,
            errorResult: Ref.ObjectRef<BillingResult?>,
            oneOffPurchasesLoaded: Ref.BooleanRef,
            ignoredOrderIds: Set<String>,
            skus: List<String>?,
            oneOffSkuDetailsLoaded: Ref.BooleanRef,
            subscriptionSkuDetailsLoaded: Ref.BooleanRef,
            subscriptionsLoaded: Ref.BooleanRef,
            purchaseHistoryLoaded: Ref.BooleanRef,
            billing: BillingHelper,
            callbackHashCode: Int,
            skuDetails: List<SkuDetails>,
            result: BillingResult,
            oneOffPurchases: List<Purchase>
        ) {
            if (result.isSuccess)
                // A purchase is kept if its order ID is not ignored and, when skus is given, it
                // contains at least one of those SKUs. With skus null the check is null != false,
                // which is true, so every non-ignored purchase passes. Example: skus [a, b] keeps
                // a purchase of [b, c] and drops one of [c].
                synchronized(purchases) { purchases += oneOffPurchases.filter { it.orderId !in ignoredOrderIds && skus?.any(it.skus::contains) != false } }
            else
                errorResult.element = result

            oneOffPurchasesLoaded.element = true
            checkCompletion(oneOffSkuDetailsLoaded, subscriptionSkuDetailsLoaded, oneOffPurchasesLoaded, subscriptionsLoaded, purchaseHistoryLoaded, purchases, billing, callbackHashCode, errorResult, skuDetails)
        }

        private fun onPurchaseHistoryLoaded(
            errorResult: Ref.ObjectRef<BillingResult?>,
            purchaseHistoryLoaded: Ref.BooleanRef,
            oneOffSkuDetailsLoaded: Ref.BooleanRef,
            subscriptionSkuDetailsLoaded: Ref.BooleanRef,
            oneOffPurchasesLoaded: Ref.BooleanRef,
            subscriptionsLoaded: Ref.BooleanRef,
            purchases: MutableList<Purchase>,
            billing: BillingHelper,
            callbackHashCode: Int,
            skuDetails: List<SkuDetails>,
            result: BillingResult,
            records: List<PurchaseHistoryRecord>?
        ) {
            // A failed history query only records the error; a successful one with null records
            // leaves purchasedProducts unchanged.
            if (!result.isSuccess)
                errorResult.element = result
            else if (records != null)
                // The SKUs of all history records are added to the existing purchasedProducts
                // value rather than replacing it, so they build up across queryInventory calls.
                purchasedProducts = purchasedProducts + records.flatMap(PurchaseHistoryRecord::getSkus)

            purchaseHistoryLoaded.element = true
            checkCompletion(oneOffSkuDetailsLoaded, subscriptionSkuDetailsLoaded, oneOffPurchasesLoaded, subscriptionsLoaded, purchaseHistoryLoaded, purchases, billing, callbackHashCode, errorResult, skuDetails)
        }

        private fun onSubscriptionPurchasesLoaded(
            purchases: MutableList<Purchase>,
            errorResult: Ref.ObjectRef<BillingResult?>,
            subscriptionsLoaded: Ref.BooleanRef,
            ignoredOrderIds: Set<String>,
            skus: List<String>?,
            oneOffSkuDetailsLoaded: Ref.BooleanRef,
            subscriptionSkuDetailsLoaded: Ref.BooleanRef,
            oneOffPurchasesLoaded: Ref.BooleanRef,
            purchaseHistoryLoaded: Ref.BooleanRef,
            billing: BillingHelper,
            callbackHashCode: Int,
            skuDetails: List<SkuDetails>,
            result: BillingResult,
            subscriptions: List<Purchase>
        ) {
            if (result.isSuccess)
                // Same filter as for one-off purchases, using the subscription SKU list.
                synchronized(purchases) { purchases += subscriptions.filter { it.orderId !in ignoredOrderIds && skus?.any(it.skus::contains) != false } }
            else
                errorResult.element = result

            subscriptionsLoaded.element = true
            checkCompletion(oneOffSkuDetailsLoaded, subscriptionSkuDetailsLoaded, oneOffPurchasesLoaded, subscriptionsLoaded, purchaseHistoryLoaded, purchases, billing, callbackHashCode, errorResult, skuDetails)
        }

        private fun onSubscriptionSkuDetailsLoaded(
            skuDetails: MutableList<SkuDetails>,
            errorResult: Ref.ObjectRef<BillingResult?>,
            subscriptionSkuDetailsLoaded: Ref.BooleanRef,
            oneOffSkuDetailsLoaded: Ref.BooleanRef,
            oneOffPurchasesLoaded: Ref.BooleanRef,
            subscriptionsLoaded: Ref.BooleanRef,
            purchaseHistoryLoaded: Ref.BooleanRef,
            purchases: MutableList<Purchase>,
            billing: BillingHelper,
            callbackHashCode: Int,
            result: BillingResult,
            loadedSkuDetails: List<SkuDetails>?
        ) {
            // As with one-off details, a successful but empty result is still stored as the error.
            if (result.isSuccess && !loadedSkuDetails.isNullOrEmpty())
                synchronized(skuDetails) { skuDetails += loadedSkuDetails }
            else
                errorResult.element = result

            subscriptionSkuDetailsLoaded.element = true
            checkCompletion(oneOffSkuDetailsLoaded, subscriptionSkuDetailsLoaded, oneOffPurchasesLoaded, subscriptionsLoaded, purchaseHistoryLoaded, purchases, billing, callbackHashCode, errorResult, skuDetails)
        }

        /** The default acknowledgement listener: a failure is logged, the purchase stays unacknowledged. */
        @JvmStatic
        fun handleAcknowledgeResponse(result: BillingResult) {
            if (!result.isSuccess)
                logWarning("acknowledge failed: ${result.responseCode} ${result.debugMessage}")
        }

        /** The default consumption listener: a failure is logged, the purchase of [purchaseToken] stays owned. */
        @JvmStatic
        fun handleConsumeResponse(result: BillingResult, purchaseToken: String?) {
            if (!result.isSuccess)
                logWarning("consume of $purchaseToken failed: ${result.responseCode} ${result.debugMessage}")
        }

        private fun onPurchasesUpdated(billing: BillingHelper, result: BillingResult, purchases: List<Purchase>?) {
            // Forwards updates from the client listener to whichever listener connect last stored;
            // after disconnect it is null and updates are dropped.
            billing.purchasesUpdatedListener?.onPurchasesUpdated(result, purchases)
        }
    }

    /**
     * Null until connect and again after a disconnect whose endConnection succeeded; calls made
     * through it while null do nothing.
     */
    private var billingClient: BillingClient? = null
    /**
     * One-shot: cleared before it runs in onBillingSetupFinished and dropped on service
     * disconnect, so each connect reports at most one setup result.
     */
    private var setupCallback: ((BillingResult) -> Unit)? = null
    private var purchasesUpdatedListener: PurchasesUpdatedListener? = null
    /**
     * Keyed by the callback's hashCode. If the same callback object is passed to queryInventory
     * again while an earlier query is pending, the entry is replaced, and the first query to
     * finish consumes it.
     */
    private var inventoryCallbacks = ConcurrentHashMap<Int, (BillingResult?, List<SkuDetails>, List<Purchase>) -> Unit>()

    val isBillingUnavailable: Boolean
        get() = billingClient?.isReady == false ||
            billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)?.isSuccess == true

    /**
     * True only when a client exists and reports itself ready.
     */
    val isSetupDone: Boolean
        get() = billingClient?.isReady == true

    fun acknowledgePurchase(
        purchase: Purchase,
        listener: AcknowledgePurchaseResponseListener = BillingAcknowledgeListener()
    ) {
        // error is declared outside the try so the listener can still be told about a local
        // failure once the catch has run.
        var error: Throwable? = null
        try {
            billingClient?.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build(),
                listener
            )
        } catch (t: Throwable) {
            error = t
            if (t is CancellationException)
                throw t
            dispatchThrowable(Log.ERROR, t)
        }

        // A local failure reaches the listener as DEVELOPER_ERROR carrying the exception message;
        // cancellation is rethrown before this point and is never reported here.
        if (error != null)
            listener.onAcknowledgePurchaseResponse(
                BillingResult
                    .newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR)
                    .setDebugMessage(error.messageOrClassName)
                    .build()
            )
    }

    /**
     * The callback and listener are replaced on every call, even while a connection is in
     * progress, so only the latest caller hears the setup result.
     */
    fun connect(context: Context, purchasesUpdatedListener: PurchasesUpdatedListener? = null, callback: (BillingResult) -> Unit) {
        this.setupCallback = callback
        this.purchasesUpdatedListener = purchasesUpdatedListener

        // A new client is built only when none exists or the old one is closed; otherwise the
        // existing client is reused.
        if (billingClient == null || billingClient?.connectionState == BillingClient.ConnectionState.CLOSED) {
            billingClient = BillingClient.newBuilder(context)
                .setListener { result, purchases -> onPurchasesUpdated(this, result, purchases) }
                .enablePendingPurchases()
                .build()
        }

        // No second startConnection is issued while one is in flight; that pending setup result
        // reaches the callback just stored.
        if (billingClient?.connectionState != BillingClient.ConnectionState.CONNECTING) {
            billingClient?.startConnection(this)
        }
    }

    fun consumePurchase(
        purchase: Purchase,
        listener: ConsumeResponseListener = BillingConsumeListener()
    ) {
        // As in acknowledgePurchase, a local failure is reported to the listener as
        // DEVELOPER_ERROR along with the purchase token.
        var error: Throwable? = null
        try {
            billingClient?.consumeAsync(
                ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build(),
                listener
            )
        } catch (t: Throwable) {
            error = t
            if (t is CancellationException)
                throw t
            dispatchThrowable(Log.ERROR, t)
        }

        if (error != null)
            listener.onConsumeResponse(
                BillingResult
                    .newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR)
                    .setDebugMessage(error.messageOrClassName)
                    .build(),
                purchase.purchaseToken
            )
    }

    /** Ends the connection once its callers are done with it. */
    fun release() = disconnect()

    /**
     * The callbacks below are cleared even if endConnection throws; in that case billingClient
     * stays set, because it is nulled only after endConnection returns.
     */
    fun disconnect() {
        try {
            billingClient?.endConnection()
            billingClient = null
        } catch (t: Throwable) {
            if (t is CancellationException)
                throw t
            dispatchThrowable(Log.ERROR, t)
        }
        setupCallback = null
        purchasesUpdatedListener = null
        // Pending inventory callbacks are dropped, so queries still running when this is called
        // never deliver their results.
        inventoryCallbacks.clear()
    }

    /**
     * setupCallback is cleared before it runs so a later setup event on the same connection does
     * not invoke it again.
     */
    override fun onBillingSetupFinished(result: BillingResult) {
        setupCallback?.let {
            setupCallback = null
            runDelayed { it(result) }
        }
    }

    /**
     * A disconnect before setup finishes means the pending setup callback is never called.
     */
    override fun onBillingServiceDisconnected() {
        setupCallback = null
    }

    /**
     * Does nothing when no client exists.
     */
    fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails, purchaseToReplace: Purchase? = null) {
        billingClient?.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .apply {
                    // The account ID sent with the flow is the MD5 hex of the current user ID; it
                    // is omitted when md5Hex returns null.
                    getCurrentUserId().md5Hex()?.let { setObfuscatedAccountId(it) }
                    // The old purchase is passed for replacement only when the device supports
                    // subscription updates; otherwise the flow runs as a plain new purchase.
                    if (
                        purchaseToReplace != null &&
                        billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS_UPDATE)
                            ?.isSuccess == true
                    ) {
                        setSubscriptionUpdateParams(
                            BillingFlowParams.SubscriptionUpdateParams
                                .newBuilder()
                                .setOldSkuPurchaseToken(purchaseToReplace.purchaseToken)
                                .build()
                        )
                    }
                }
                .build()
        )
    }

    /**
     * The callback gets the updated purchase token only when the message result is
     * SUBSCRIPTION_STATUS_UPDATED, and null for every other response.
     */
    fun manageSubscriptions(activity: Activity, callback: (String?) -> Unit) {
        billingClient?.showInAppMessages(
            activity,
            InAppMessageParams.newBuilder()
                .addInAppMessageCategoryToShow(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL)
                .build()
        ) { result ->
            callback(
                if (result.responseCode == InAppMessageResult.InAppMessageResponseCode.SUBSCRIPTION_STATUS_UPDATED) result.purchaseToken
                else null
            )
        }
    }

    /**
     * Queries SKU details, owned purchases and the subscription purchase history, then invokes [callback] once all
     * queries have finished.
     *
     * @param oneOffSkus IDs of one-time products. If given, owned one-time purchases are limited to these.
     * @param subscriptionSkus IDs of subscriptions. If given, owned subscriptions are limited to these.
     * @param loadSkuDetails If true, also loads the details of the given SKUs.
     * @param ignoreInvalidOrders If true, purchases with order IDs stored as invalid are skipped as well.
     * @param callback Receives the last failed result, if any, the loaded SKU details and the owned purchases.
     */
    fun queryInventory(
        oneOffSkus: List<String>? = null,
        subscriptionSkus: List<String>? = null,
        loadSkuDetails: Boolean = true,
        ignoreInvalidOrders: Boolean = true,
        callback: (BillingResult?, List<SkuDetails>, List<Purchase>) -> Unit
    ) {
        // The map is keyed by the callback's hash so completion handlers can find the callback
        // again without holding a reference to it.
        val callbackHashCode = callback.hashCode()
        inventoryCallbacks[callbackHashCode] = callback

        // A SKU details query is skipped, its flag starting true, when its SKU list is null or
        // loadSkuDetails is false.
        val oneOffSkuDetailsLoaded = Ref.BooleanRef().apply { element = oneOffSkus == null || !loadSkuDetails }
        val subscriptionSkuDetailsLoaded = Ref.BooleanRef().apply { element = subscriptionSkus == null || !loadSkuDetails }
        // The two purchase queries always run, so their flags start false.
        val oneOffPurchasesLoaded = Ref.BooleanRef()
        val subscriptionsLoaded = Ref.BooleanRef()
        // The history query runs exactly when the subscription details query does; with
        // subscriptionSkus null or loadSkuDetails false it is skipped.
        val purchaseHistoryLoaded = Ref.BooleanRef().apply { element = subscriptionSkuDetailsLoaded.element }

        // errorResult stays null unless some query fails or returns no SKU details.
        val errorResult = Ref.ObjectRef<BillingResult?>()
        val skuDetails = mutableListOf<SkuDetails>()
        val purchases = mutableListOf<Purchase>()

        // The !! below holds because this flag is false only when oneOffSkus is non-null.
        if (!oneOffSkuDetailsLoaded.element)
            billingClient?.querySkuDetailsAsync(
                SkuDetailsParams.newBuilder()
                    .setSkusList(oneOffSkus!!)
                    .setType(BillingClient.SkuType.INAPP)
                    .build()
            ) { result, list ->
                onOneOffSkuDetailsLoaded(skuDetails, errorResult, oneOffSkuDetailsLoaded, subscriptionSkuDetailsLoaded, oneOffPurchasesLoaded, subscriptionsLoaded, purchaseHistoryLoaded, purchases, this, callbackHashCode, result, list)
            }

        // Likewise, subscriptionSkus is non-null whenever this query runs.
        if (!subscriptionSkuDetailsLoaded.element)
            billingClient?.querySkuDetailsAsync(
                SkuDetailsParams.newBuilder()
                    .setSkusList(subscriptionSkus!!)
                    .setType(BillingClient.SkuType.SUBS)
                    .build()
            ) { result, list ->
                onSubscriptionSkuDetailsLoaded(skuDetails, errorResult, subscriptionSkuDetailsLoaded, oneOffSkuDetailsLoaded, oneOffPurchasesLoaded, subscriptionsLoaded, purchaseHistoryLoaded, purchases, this, callbackHashCode, result, list)
            }

        // Order IDs stored under prefsKeyForeignOrderIds in userPrefs are always ignored; those
        // under prefsKeyInvalidOrderIds are ignored only when ignoreInvalidOrders is true.
        val ignoredOrderIds = stringSet(userPrefs(), "prefsKeyForeignOrderIds") +
            if (ignoreInvalidOrders) stringSet(prefs(), "prefsKeyInvalidOrderIds") else emptySet()

        billingClient?.queryPurchasesAsync(BillingClient.SkuType.INAPP) { result, oneOffPurchases ->
            onOneOffPurchasesLoaded(purchases, errorResult, oneOffPurchasesLoaded, ignoredOrderIds, oneOffSkus, oneOffSkuDetailsLoaded, subscriptionSkuDetailsLoaded, subscriptionsLoaded, purchaseHistoryLoaded, this, callbackHashCode, skuDetails, result, oneOffPurchases)
        }

        // Both purchase handlers append to the same purchases list, which they lock before
        // writing.
        billingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS) { result, subscriptions ->
            onSubscriptionPurchasesLoaded(purchases, errorResult, subscriptionsLoaded, ignoredOrderIds, subscriptionSkus, oneOffSkuDetailsLoaded, subscriptionSkuDetailsLoaded, oneOffPurchasesLoaded, purchaseHistoryLoaded, this, callbackHashCode, skuDetails, result, subscriptions)
        }

        // Only subscription history is queried; its SKUs go to purchasedProducts and are not added
        // to the purchases list handed to the callback.
        if (!purchaseHistoryLoaded.element)
            billingClient?.queryPurchaseHistoryAsync(
                QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build()
            ) { result, records ->
                onPurchaseHistoryLoaded(errorResult, purchaseHistoryLoaded, oneOffSkuDetailsLoaded, subscriptionSkuDetailsLoaded, oneOffPurchasesLoaded, subscriptionsLoaded, purchases, this, callbackHashCode, skuDetails, result, records)
            }
    }
}
