/*
 * Checks for subscriptions the user already holds by requesting product details and purchases
 * through SubscriptionIab. It records purchased and ignored products, stores product details on
 * the first load, then picks one active purchase through a tiered search. A found purchase for a
 * signed-in user goes to onExistingPurchase. Otherwise verification is marked finished, the
 * callback runs, and any pending product that is on offer is bought.
 */
package com.dorderio.app.utilities

import com.android.billingclient.api.Purchase
import com.dorderio.core.base.remove
import com.dorderio.core.util.logInfo

/**
 * andDo is optional; it goes to the billing-result handler and is invoked here only when no
 * existing purchase is used.
 */
internal class SubscriptionIabExistingPurchaseCheck(
    private val iab: SubscriptionIab,
    private val andDo: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        // Product ids are sent only while product details are unloaded; once they are loaded, null
        // is passed instead of the combined ids.
        iab.withSkuDetails(
            null,
            if (iab.isProductDetailsLoaded()) null else combine(Constants.subscriptionProducts, iab.extraSubscriptionIds()),
            SubscriptionIabOnBillingResult(andDo)
        ) { skuDetailsList, purchases ->
            val purchaseSkus = purchases
                .asSequence()
                .filter(OnPurchaseFilter(iab))
                .flatMap { it.skus }
                .toList()

            // Every sku of each purchase that OnPurchaseFilter accepts is recorded, so a purchase
            // with two skus adds both.
            iab.setPurchasedSkus(purchaseSkus)

            // Collect purchases that are pending, cancelled, on hold or don't fit this account
            val ignoredPurchases = purchases.filterTo(iab.ignoredPurchases() ?: ArrayList()) { purchase ->
                hasPurchaseState(Purchase.PurchaseState.PENDING, purchase)
                        || purchase.orderId in iab.cancelledOrderIds
                        || purchase.orderId in iab.accountHoldOrderIds
                        || (iab.isBasicPlan() && hasUserId() && purchase.skus.none { it.contains(".business.") })
                        || ((iab.isProPlan() || isPremium() || isHappyBelly() || isFitnessFoodPlan()) && hasUserId() && purchase.skus.none { it.contains(".pro.") })
                        || (iab.isRetainingSubscriber() && !purchase.isAutoRenewing)
            }

            // This is stored before the search below, since every tier rejects a purchase whose
            // orderId appears in ignoredPurchases().
            iab.setIgnoredPurchases(ignoredPurchases)

            // The flag is set and the details are stored only on the first load, which matches the
            // null id list sent on later runs.
            if (!iab.isProductDetailsLoaded()) {
                iab.setProductDetailsLoaded(true)
                iab.storeProductDetails(skuDetailsList)
            }

            // Prefer purchased, then unspecified-state, then any other non-pending purchase matching this account
            val activePurchase = purchases.firstOrNull { purchase ->
                purchase.isAutoRenewing && hasPurchaseState(Purchase.PurchaseState.PURCHASED, purchase) && (
                        // The product must match this account's plan
                        if (iab.isBasicPlan())
                            purchase.skus.any { it in Constants.productsBasicPlan }
                        else if (iab.isProPlan())
                            purchase.skus.any { it in Constants.productsProPlan }
                        else
                            true)
                        && iab.ignoredPurchases()?.any { it.orderId == purchase.orderId } != true
            } ?:
                purchases.firstOrNull { purchase ->
                    purchase.isAutoRenewing && hasPurchaseState(Purchase.PurchaseState.UNSPECIFIED_STATE, purchase) && (
                            // The product must match this account's plan
                            if (iab.isBasicPlan())
                                purchase.skus.any { it in Constants.productsBasicPlan }
                            else if (iab.isProPlan())
                                purchase.skus.any { it in Constants.productsProPlan }
                            else
                                true)
                            && iab.ignoredPurchases()?.any { it.orderId == purchase.orderId } != true
                } ?:
                purchases.firstOrNull { purchase ->
                    !hasPurchaseState(Purchase.PurchaseState.PENDING, purchase)
                            && purchase.orderId !in iab.cancelledOrderIds
                            && purchase.skus.any {
                        // The third tier needs a purchase that is neither pending nor cancelled,
                        // with a sku in the plan's product list; with neither plan, any sku not
                        // starting with "credits" qualifies.
                        when {
                            iab.isBasicPlan() -> it in Constants.productsBasicPlan
                            iab.isProPlan() -> it in Constants.productsProPlan
                            else -> !it.startsWith("credits.1.1".substringBefore('.'))
                        }
                    } && iab.ignoredPurchases()?.any { it.orderId == purchase.orderId } != true
                } ?:
                purchases.firstOrNull { purchase ->
                    !hasPurchaseState(Purchase.PurchaseState.PENDING, purchase) && purchase.skus.any {
                        // The last tier drops the cancelled check, so a cancelled order can still
                        // be chosen here, and isBeingRemoved then detects it.
                        when {
                            iab.isBasicPlan() -> it in Constants.productsBasicPlan
                            iab.isProPlan() -> it in Constants.productsProPlan
                            else -> !it.startsWith("credits.1.1".substringBefore('.'))
                        }
                    } && iab.ignoredPurchases()?.any { it.orderId == purchase.orderId } != true
                }

            // A purchase found while signed out takes the else branch, as if none existed.
            if (activePurchase != null && isSignedIn()) {
                logInfo("${iab.logTag} found existing purchase")
                val isBeingRemoved = activePurchase.orderId in iab.cancelledOrderIds

                if (isBeingRemoved)
                    userPrefs().remove("prefsKeyCancelledInApp")

                // The set is replaced with the order ids of all purchases, not just the active
                // one, with null ids dropped.
                subscriptionOrderIds = purchases.mapNotNull { it.orderId }.toHashSet()

                purchasedProducts = purchasedProducts + purchases.flatMap { it.skus }

                // Details come from the first sku that has any; the value is null if none of the
                // purchase's skus does.
                val details = activePurchase.skus.firstNotNullOfOrNull { iab.getProductDetails(it) }

                iab.onExistingPurchase(activePurchase, details, isBeingRemoved)
            } else {
                logInfo("${iab.logTag} no existing purchases")
                // Verification is marked finished first, then the callback runs, then the pending
                // action is cleared, and only then can a new purchase start.
                iab.verificationFinished = true
                andDo?.invoke()
                iab.clearPendingAction()

                // Continue with the product the activity was opened for, if it is on offer
                val url = iab.subscriptionState().pendingItem

                // A pendingItem equal to a returned sku is cleared and its intent extra removed
                // before purchase starts, so a later check does not buy it again; an item that is
                // not on offer is left in place.
                if (url != null && skuDetailsList.any { it.sku == url }) {
                    iab.subscriptionState().pendingItem = null
                    iab.toolbarActivity()?.intent?.removeExtra("item")
                    iab.purchase(url)
                }
            }
        }
    }
}
