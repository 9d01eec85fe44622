package com.dorderio.app.utilities

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.dorderio.app.Dorderio
import com.dorderio.app.LandingActivity
import com.dorderio.app.activity.DowngradeActivity
import com.dorderio.app.activity.main.EditorActivity
import com.dorderio.app.model.ActivityToBackgroundEvent
import com.dorderio.app.model.Cache
import com.dorderio.app.model.Event
import com.dorderio.app.model.LimitedOffer
import com.dorderio.app.model.ServerStatusEvent
import com.dorderio.app.network.FirestarterK
import com.dorderio.app.network.Repository
import com.dorderio.app.utilities.test.feedback
import com.dorderio.core.base.Config
import com.dorderio.core.base.getBoolean
import com.dorderio.core.base.getDefaultPrefs
import com.dorderio.core.base.getFormattedString
import com.dorderio.core.base.getInt
import com.dorderio.core.base.getLong
import com.dorderio.core.base.runningActivities
import com.dorderio.core.base.getString
import com.dorderio.core.base.getStringSet
import com.dorderio.core.base.putBoolean
import com.dorderio.core.base.putString
import com.dorderio.core.base.putStringSet
import com.dorderio.core.base.remove
import com.dorderio.core.util.ClipboardUrlReceiver
import com.dorderio.core.util.CoreEvent
import com.dorderio.core.util.contextScope
import com.dorderio.core.util.asToolbarActivity
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.containsValue
import com.dorderio.core.util.createMessageAlertDialog
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.launchSafe
import com.dorderio.core.util.newIntent
import com.dorderio.core.util.showWithTestKeys
import com.dorderio.wattpadcovers.R
import app.di.AppConfig
import de.greenrobot.event.EventBus
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Session-level listener that reacts to app lifecycle, screen and core events by refreshing the
 * session and company, offering limited offers, showing server-status alerts and running the
 * billing account-hold check; the pending account-hold product is kept in prefs so a dialog that
 * could not be shown is retried on a later session start or screen event.
 */
@Singleton
class SessionListener(
    private val repository: Repository,
    @Named("ApplicationScope")
    private val applicationScope: CoroutineScope,
    @Named("Dispatchers")
    private val dispatchers: AppConfig
) : Config.Listener {

    /**
     * Only three event shapes are handled; any other event, or a matching type whose extra
     * conditions fail, returns without side effects.
     */
    override fun onEvent(event: CoreEvent, activity: Activity) {
        when {
            // Fires only when the activity that went to background is this same activity (hash
            // codes match), it is not the editor, and the stored repeat count is 0.
            event is ActivityToBackgroundEvent &&
                    event.toBackground &&
                    activity.hashCode() == event.activityHashCode &&
                    activity !is EditorActivity &&
                    prefs.getInt("prefsKeyLimitedOfferRepeat") == 0 -> {
                activity.showLimitedOffer()
            }

            // An offer pushed as an event replaces the current one, but only while at least one
            // activity is running.
            event is LimitedOffer && runningActivities > 0 ->
                activity.showLimitedOffer(event, replace = true)

            event is ServerStatusEvent -> {
                val toolbarActivity = activity.asToolbarActivity()
                if (toolbarActivity?.canShowDialog() == true) {
                    // The shown flag is keyed by event id, so each distinct server status is shown
                    // at most once, while a new id shows again.
                    if (!prefs.getBoolean("prefsKeyShownServerStatusMessageFor_${event.id}")) {
                        val title = getString(R.string.attention)
                        val message = event.message
                            ?: buildString {
                                append(getString(R.string.our_servers_are_experiencing_difficulties_at_the_moment))
                                append('\n')
                                append(getFormattedString(R.string.please_try_again_later_or_contact_support_at_s, getString(R.string.support_at_app_com)))
                            }

                        // Only remember the message as shown if the dialog could actually be shown
                        if (activity.createMessageAlertDialog(message, title, ServerStatusAlert(event, activity))
                                ?.showWithTestKeys(buttonNeutral = feedback.button.contact.key) != null
                        )
                            prefs.putBoolean("prefsKeyShownServerStatusMessageFor_${event.id}", true)
                    }
                }
            }

            else -> return
        }
    }

    /**
     * Runs refresh work first, then the billing and offer flows; the early return below means
     * everything after it runs only when isNotLoggedIn() or isOfflineMode() is true.
     */
    override fun onSessionStart(firstActivity: Activity, fromBackground: Boolean, deferred: Boolean) {
        FirestarterK.onSessionStart()
        Session.startSession(firstActivity.applicationContext)

        if (fromBackground)
            Analytics.onAppResumed()

        val isLanding = firstActivity is LandingActivity
        // Because && binds tighter than ||, the refresh runs on every non-landing screen, and on
        // the landing screen only when both isNotLoggedIn() and isOfflineMode() are false.
        if (!isLanding || !isNotLoggedIn() && !isOfflineMode())
            applicationScope.launch(dispatchers.main) { repository.refreshSession("session resume") }

        if (!isNotLoggedIn() && !isOfflineMode())
            return

        // Read once here because the getter hits prefs and yields null unless isNotLoggedIn()
        // holds.
        val productToShow = pendingAccountHoldDialogProduct

        // A company flow counts as locked when there are no subscription order ids or no purchased
        // product contains ".business.".
        val isLockedIapFlow = isCompanyFlow
                && (subscriptionOrderIds.isEmpty() || purchasedProducts.none { prod -> ".business." in prod })

        val shouldShowAccountHold = isNotLoggedIn()
                && !isLockedIapFlow
                && firstActivity !is DowngradeActivity
                && !isLanding
                && firstActivity !is Iab
                && firstActivity !is ClipboardUrlReceiver

        // A pending product wins over a fresh inventory check, and it is cleared only if the
        // dialog was really shown, so a failed show is retried later.
        if (productToShow != null) {
            if (firstActivity.showAccountHoldDialog(productToShow) != null)
                pendingAccountHoldDialogProduct = null
        } else if (shouldShowAccountHold) {
            runIfOnline(firstActivity) { iab, productDetails, purchases ->
                checkInventory(iab, productDetails, purchases, null, firstActivity)
            }
        }

        // Refresh the company and reload the app if it is no longer locked afterwards
        if (isCompanyFlow) {
            // The coroutine runs in the application scope and may outlive the activity, so only
            // the application context is kept for the reload.
            val context = firstActivity.applicationContext
            launchSafe(applicationScope) {
                // The lock state is captured before the refresh so it can be compared with the
                // state afterwards; the app reloads only on a locked-to-unlocked change.
                val wasLocked = isCustomizationTrial || isWorkspaceLocked
                repository.refreshCompany()

                if (wasLocked && !isCustomizationTrial && !isWorkspaceLocked)
                    context.reloadApp()
            }
        }

        // Captured once so the background FCM job and the checks below all see the same value.
        val isNotLoggedIn = isNotLoggedIn()

        if (!deferred) {
            contextScope(firstActivity).launch(backgroundDispatcher) {
                if (!isNotLoggedIn)
                    handleFcm(firstActivity)
            }
        }

        if (isNotLoggedIn) {
            Event("cmdRegisterPushSubscription").send()
        }

        LimitedOffer.update()

        if (!isLanding && firstActivity !is EditorActivity && firstActivity !is ClipboardUrlReceiver)
            firstActivity.showLimitedOffer()

        // Fetches account details only when not deferred, nothing is cached yet and hasScheduler()
        // is true; the result callback is empty because the fetch is wanted for its side effects.
        if (!deferred && isNotLoggedIn && Cache.accountDetails == null && hasScheduler())
            firstActivity.fetchAccountDetails { }
    }

    /**
     * A pending account-hold product takes priority: while one exists the method returns after
     * trying the dialog and never evaluates limited-offer triggers.
     */
    override fun onScreenEvent(name: String, activity: Activity?) {
        pendingAccountHoldDialogProduct?.let { productToShow ->
            if (activity?.showAccountHoldDialog(productToShow) != null) {
                pendingAccountHoldDialogProduct = null
            }
            return
        }

        val pricing = Dorderio.config() ?: return
        val trigger = pricing.optJSONObject("pricing") ?: return
        val triggersAndroid = trigger.optJSONArray("limited_offer_triggers_android") ?: return
        // A trigger matches either the bare name or "ClassName#name"; for example activity class
        // com.x.Foo with name "paywall" also checks "com.x.Foo#paywall", and the prefixed form is
        // skipped when the name equals the class name.
        val shouldActivate =
            triggersAndroid.containsValue(name) ||
                    (activity != null &&
                            name != activity.javaClass.name &&
                            triggersAndroid.containsValue("${activity.javaClass.name}#$name"))

        if (shouldActivate) {
            activity.showLimitedOffer()
        }
    }

    /**
     * Posting the event last delivers the background signal that onEvent matches against the
     * activity hash code.
     */
    override fun onActivityToBackground(lastActivityHashCode: Int, context: Context, toBackground: Boolean) {
        Session.stopInBackground(context)
        Event("cmdCancelPushRegistration").send()
        EventBus.getDefault().post(ActivityToBackgroundEvent(lastActivityHashCode, toBackground))
    }

    /** @return null on success, or the error that was caught */
    private fun checkAccountHold(
        helper: BillingHelper,
        inventory: List<SkuDetails>,
        purchases: List<Purchase>,
        subscriptions: List<Purchase>,
        accountHoldOrders: Set<String>,
        cancellingOrders: Set<String>,
        restoredPurchaseToken: String?,
        prefs: SharedPreferences,
        activity: Activity
    ): Throwable? {
        // Any failure is reported and returned instead of thrown, except cancellation.
        try {
            // Union of every order id known locally: stored, on hold, cancelling, foreign and
            // invalid.
            val allOrders = prefs.getStringSet("prefsKeyOrderIds")
                .plus(accountHoldOrders).plus(cancellingOrders)
                .plus(prefs.getStringSet("prefsKeyForeignOrderIds"))
                .plus(getDefaultPrefs().getStringSet("prefsKeyInvalidOrderIds"))

            // Set when a hold purchase is processed or the downgrade screen is opened; otherwise
            // the recovery pass below runs.
            var handled = false

            // A purchase counts as on hold if it matches the restored token or a stored hold order
            // id and is in the PURCHASED state.
            val holdPurchase = purchases.firstOrNull {
                (it.purchaseToken == restoredPurchaseToken || it.orderId in accountHoldOrders)
                        && hasPurchaseState(Purchase.PurchaseState.PURCHASED, it)
            }
            val expiration = prefs.getLong("prefsKeySubscriptionExpiration")

            if (holdPurchase != null) {
                handled = true
                // Product details are matched by sku; null is passed on when no inventory entry
                // matches.
                val details = inventory.firstOrNull { details -> holdPurchase.skus.any { it == details.sku } }
                holdPurchase.processGooglePayment(activity, details, true, AccountHoldValidation(helper, activity, holdPurchase))
            } else if (expiration > 0L && expiration < System.currentTimeMillis()) {
                // An order that is known locally but no longer among the purchases
                val orderId = allOrders.firstOrNull { it !in purchases.map(Purchase::getOrderId) }

                // The helper is released at once because this branch starts no billing work of its
                // own.
                if (orderId != null) {
                    helper.release()
                    val accountType = if (".business." in getDefaultPrefs().getString("prefsKeyProductFor_$orderId")) "Business" else "Premium"
                    Analytics.track("$accountType cancelled on Play Store", mapOf(
                        Pair("possible_account_hold", "y")))
                    // The order moves from the hold set to the cancelled set so later checks no
                    // longer treat it as held.
                    prefs.putStringSet("prefsKeyCancelledOrderIds", cancellingOrders.plus(orderId))
                    prefs.putStringSet("prefsKeyAccountHoldOrderIds", accountHoldOrders.minus(orderId))

                    // The downgrade screen opens only when the cancellation did not come from
                    // inside the app; otherwise handled stays false and recovery still runs.
                    if (!prefs.getBoolean("prefsKeyCancelledInApp")) {
                        handled = true
                        activity.startActivity(newIntent(activity, DowngradeActivity::class.java, Pair("argFromInApp", false)))
                    }
                }
            }

            if (!handled) {
                // Recovers purchases that are unacknowledged or are known subscriptions.
                val purchasesToRecover = purchases.asSequence().filter { !it.isAcknowledged || it in subscriptions }

                // The extra count is released right away, so the helper is released here if nothing is left to process
                val counter = kotlin.jvm.internal.Ref.IntRef().apply { element = purchasesToRecover.count() + 1 }

                fun decrementCounter() = releaseAccountHoldRef(counter, helper)

                decrementCounter()

                purchasesToRecover.forEach { purchase ->
                    val isSubscription = purchase in subscriptions || purchase.skus.none {
                        ".lifetime." in it || it.endsWith("credits.1.1".substringAfterLast('.'))
                    }
                    // Credit balance is taken before processing so the callback can compare
                    // against it; subscriptions use 0.
                    val creditsBefore = if (isSubscription) 0 else getAvailableCredit()
                    val details = inventory.firstOrNull { details -> purchase.skus.any { it == details.sku } }

                    // The backend's answer is validated, awaited, consumed or acknowledged, and the count released, by the callback.
                    purchase.processGooglePayment(activity, details, isSubscription, AccountHoldPurchaseCallback(purchase, isSubscription, activity, helper, counter, creditsBefore))
                }
            }

            return null
        } catch (e: Throwable) {
            // Rethrown so coroutine cancellation keeps propagating instead of being reported as an
            // error.
            if (e is CancellationException)
                throw e
            dispatchThrowable(Log.ERROR, e)
            return e
        }
    }

    /** Runs [action] with the store's products and purchases once billing is set up, when online. */
    private fun runIfOnline(activity: Activity, action: (BillingHelper, List<SkuDetails>, List<Purchase>) -> Unit) {
        // Nothing happens when the user stays offline; no helper is created.
        activity.userNeedsToGoOnline { offline ->
            if (offline) return@userNeedsToGoOnline
            val helper = BillingHelper()
            // On failed setup the helper is released here, since action, which would own it, is
            // never called.
            helper.connect(activity) { result ->
                if (result.isSuccess)
                    // Passes the helper on to action, which becomes responsible for releasing it.
                    helper.queryInventory(null, Constants.subscriptionProducts) { _, productDetails, purchases -> action(helper, productDetails, purchases) }
                else
                    helper.release()
            }
        }
    }

    /** The account-hold check once the account's flavor is known (see CheckInventoryFlavor). */
    fun runCheckAccountHold(
        iab: BillingHelper,
        preferences: SharedPreferences,
        productDetails: List<SkuDetails>,
        purchases: List<Purchase>,
        subscriptions: List<Purchase>,
        cancelledOrderIds: Set<String>,
        accountHoldOrderIds: Set<String>,
        restoredPurchaseToken: String?,
        screen: Activity
    ) = checkAccountHold(iab, productDetails, purchases, subscriptions, accountHoldOrderIds, cancelledOrderIds, restoredPurchaseToken, preferences, screen)

    private fun checkInventory(
        helper: BillingHelper,
        inventory: List<SkuDetails>,
        purchases: List<Purchase>,
        restoredPurchaseToken: String?,
        activity: Activity
    ) {
        // The account-hold check runs only after subscriptions are known, using the stored hold
        // and cancelled order sets.
        activity.querySubscriptions { subscriptions ->
            checkAccountHold(
                helper,
                inventory,
                purchases,
                subscriptions,
                prefs.getStringSet("prefsKeyAccountHoldOrderIds"),
                prefs.getStringSet("prefsKeyCancelledOrderIds"),
                restoredPurchaseToken,
                prefs,
                activity
            )
        }
    }

    /**
     * Persisted in prefs so the pending dialog survives restarts; reads yield null unless
     * isNotLoggedIn() is true.
     */
    private var pendingAccountHoldDialogProduct: String?
        get() = if (isNotLoggedIn()) prefs.getString("prefsKeyPendingAccountHoldProduct", null) else null
        set(value) {
            // Assigning null deletes the key instead of storing an empty value.
            if (value != null)
                prefs.putString("prefsKeyPendingAccountHoldProduct", value)
            else
                prefs.remove("prefsKeyPendingAccountHoldProduct")
        }

    companion object {
        /** One of the purchases that the account-hold check waits for is done; the last one frees billing. */
        @JvmStatic
        fun releaseAccountHoldRef(waiting: kotlin.jvm.internal.Ref.IntRef, iab: BillingHelper) {
            // Synchronized so purchase callbacks that finish at the same time each take exactly
            // one decrement; billing is released when the count reaches 0 or below.
            synchronized(waiting) {
                if (--waiting.element <= 0) iab.release()
            }
        }
    }

}
