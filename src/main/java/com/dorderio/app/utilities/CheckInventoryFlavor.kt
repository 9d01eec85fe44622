/*
 * Takes a product flavor and looks for a purchase that no longer auto-renews. It reports that
 * purchase through processGooglePayment and reacts to the returned status, then hands every
 * gathered set to the listener's account-hold check. The cancelled and account-hold order ID sets
 * are read from preferences once, changed in the status callback and written back only when they
 * change. The account-hold check then receives the changed sets. When no purchase matches, the
 * account-hold check runs directly; when the activity is gone or none is counted as running,
 * processing stops before it.
 */
package com.dorderio.app.utilities

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.dorderio.app.activity.DowngradeActivity
import com.dorderio.core.base.defaultPrefs
import com.dorderio.core.base.getStringSet
import com.dorderio.core.base.putStringSet
import com.dorderio.core.base.runningActivities
import com.dorderio.core.util.logError
import com.dorderio.core.util.logException
import com.dorderio.core.util.startActivity
import com.dorderio.core.util.toJson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CancellationException

/**
 * Used as a callback that takes the flavor string; the constructor fixes the purchases, SKU
 * details, billing helper and listener it works on.
 */
class CheckInventoryFlavor(
    private val activity: Activity,
    private val purchases: List<Purchase>,
    private val productDetails: List<SkuDetails>,
    private val listener: SessionListener,
    private val iab: BillingHelper,
    private val restoredPurchaseToken: String
) : (String?) -> Unit {
    override fun invoke(flavor: String?) {
        // A null flavor leaves nothing to map SKUs against, so the call returns and no
        // account-hold check runs.
        if (flavor == null)
            return

        try {
            // Stops early when the screen is destroyed or no activity is counted as running,
            // skipping both payment processing and the account-hold check.
            if (activity.isDestroyed || runningActivities == 0)
                return

            // subscriptions keeps each purchase that has at least one SKU whose flavor-mapped type
            // is among the personal flavor types.
            val personalFlavors = Constants.PERSONAL_FLAVORS.toTypes(flavor)
            val subscriptions = purchases.filter {
                it.skus.any { it.toType(flavor) in personalFlavors }
            }

            val prefs = preferences
            // Both sets are mutable copies so the callback can add and remove IDs and learn from
            // the returned booleans whether anything changed.
            val accountHoldOrderIds = prefs.getStringSet("prefsKeyAccountHoldOrderIds").toMutableSet()
            val cancelledOrderIds = prefs.getStringSet("prefsKeyCancelledOrderIds").toMutableSet()

            // First non-renewing purchase not yet marked as cancelled, skipping lifetime and credit products
            purchases
                .find { !it.isAutoRenewing && it.orderId != null && it.orderId !in cancelledOrderIds && (it in subscriptions || it.skus.none { ".lifetime." in it || it.startsWith("credits.1.1".substringBefore('.')) }) }
                ?.let { purchase ->
                    val personalSkuDetail = productDetails.firstOrNull { details -> purchase.skus.any { it.toType(flavor) == details.sku } }

                    // Local copies captured by the payment callback, which passes them unchanged
                    // to runCheckAccountHold.
                    val iab = iab
                    val preferences = prefs
                    val listener = listener
                    val productDetails = productDetails
                    val purchases = purchases
                    val subscriptions = subscriptions
                    val cancelledOrderIds = cancelledOrderIds
                    val accountHoldOrderIds = accountHoldOrderIds
                    val restoredPurchaseToken = restoredPurchaseToken
                    val activity = activity

                    // The third argument repeats the second clause of the find condition, where
                    // "credits.1.1".substringBefore('.') yields "credits", so it is true for any
                    // purchase that reaches this call.
                    purchase.processGooglePayment(activity, personalSkuDetail, purchase in subscriptions || purchase.skus.none { ".lifetime." in it || it.startsWith("credits.1.1".substringBefore('.')) }) { r ->
                        if (activity.isDestroyed || runningActivities <= 0 || isNotLoggedIn()) {
                            iab.release()
                            return@processGooglePayment
                        }

                        when {
                            // Any status below 300, or exactly 402, is treated as a cancellation.
                            r.status < 300 || r.status == 402 -> { // Cancellation
                                val isBusiness = purchase.skus.any { ".business." in it }

                                Analytics.track("${if (isBusiness) "Business" else "Premium"} cancelled on Play Store", mapOf("possible_account_hold" to "n"))
                                // add is true only when the ID was new and remove only when it was
                                // present, so each set is written back only if it changed.
                                val updatedCancelledOrderIds = cancelledOrderIds.add(purchase.orderIdentifier)
                                val updatedAccountHoldOrderIds = accountHoldOrderIds.remove(purchase.orderIdentifier)
                                if (updatedCancelledOrderIds)
                                    prefs.putStringSet("prefsKeyCancelledOrderIds", cancelledOrderIds)
                                if (updatedAccountHoldOrderIds)
                                    prefs.putStringSet("prefsKeyAccountHoldOrderIds", accountHoldOrderIds)

                                // Only a newly cancelled order records the times, opens
                                // DowngradeActivity with this one purchase serialized as a JSON
                                // list, and returns without the account-hold check; an order
                                // already in the set falls through to that check.
                                if (updatedCancelledOrderIds) {
                                    recordOrderCancellationTimes()

                                    activity.startActivity<DowngradeActivity>(
                                        "argFromInApp" to false,
                                        "item" to purchase.skus.firstOrNull(),
                                        "PURCHASES_TO_REPLACE" to listOf(purchase).toJson(object : TypeToken<List<Purchase>>() {})
                                    )

                                    return@processGooglePayment
                                }
                            }
                            // Status 409 appends the ID to the stored foreign set and then
                            // continues to the account-hold check.
                            r.status == 409 -> { // Foreign order ID
                                prefs.putStringSet("prefsKeyForeignOrderIds", prefs.getStringSet("prefsKeyForeignOrderIds").plus(purchase.orderIdentifier))
                            }
                            // Status 400 does the same for the invalid set, but reads and writes
                            // through defaultPrefs() instead of prefs.
                            r.status == 400 -> { // Invalid order ID
                                defaultPrefs().putStringSet("prefsKeyInvalidOrderIds", defaultPrefs().getStringSet("prefsKeyInvalidOrderIds").plus(purchase.orderIdentifier))
                            }
                            else -> {
                                // Any other status is logged, and processing still continues to
                                // the account-hold check.
                                Exception("processGooglePayment failed for ${purchase.orderId}, status: ${r.status}").logError()
                            }
                        }

                        // Reached for every status except a newly recorded cancellation, and it
                        // receives the sets as changed above.
                        listener.runCheckAccountHold(
                            iab = iab,
                            preferences = preferences,
                            productDetails = productDetails,
                            purchases = purchases,
                            subscriptions = subscriptions,
                            cancelledOrderIds = cancelledOrderIds,
                            accountHoldOrderIds = accountHoldOrderIds,
                            restoredPurchaseToken = restoredPurchaseToken,
                            screen = activity
                        )
                    }
                } ?: listener.runCheckAccountHold(
                iab = iab,
                preferences = prefs,
                productDetails = productDetails,
                purchases = purchases,
                subscriptions = subscriptions,
                cancelledOrderIds = cancelledOrderIds,
                accountHoldOrderIds = accountHoldOrderIds,
                restoredPurchaseToken = restoredPurchaseToken,
                screen = activity
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the catch-all below does not swallow it; any other
            // failure is only logged.
            throw e
        } catch (t: Throwable) {
            logException(6, t)
        }
    }
}
