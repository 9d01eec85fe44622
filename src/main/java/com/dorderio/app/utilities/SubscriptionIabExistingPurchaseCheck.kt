package com.dorderio.app.utilities

import com.android.billingclient.api.Purchase
import com.dorderio.core.base.remove
import com.dorderio.core.util.logInfo

/**
 * Reconciles the store's purchases with this account; andDo runs only when no existing purchase is
 * taken up.
 */
private class SubscriptionIabExistingPurchaseCheck(
    private val iab: SubscriptionIab,
    private val andDo: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        // Product ids are only passed until details have been loaded.
        iab.withSkuDetails(
            null,
            if (iab.isProductDetailsLoaded()) null else combine(Constants.subscriptionProducts, iab.extraSubscriptionIds()),
            SubscriptionIabOnBillingResult(andDo)
        ) { skuDetailsList, purchases ->
            val purchaseSkus = purchases
                .asSequence()
                .filter(SubscriptionIabPurchaseFilter(iab))
                .flatMap { it.skus }
                .toList()

            // Set from the filtered purchases before the ignore rules below, so pending or
            // cancelled purchases can still be listed here.
            iab.setPurchasedSkus(purchaseSkus)

            // Collect purchases that are pending, cancelled, on hold or don't fit this account
            val ignoredPurchases = purchases.filterTo(iab.ignoredPurchases() ?: ArrayList()) { purchase ->
                hasPurchaseState(Purchase.PurchaseState.PENDING, purchase)
                        || purchase.c() in iab.cancelledOrderIds()
                        || purchase.c() in iab.onHoldOrderIds()
                        || (iab.isBasicPlan() && hasUserId() && purchase.skus.none { it.contains(".business.") })
                        || ((iab.isProPlan() || isPremium() || isHappyBelly() || isFitnessFoodPlan()) && hasUserId() && purchase.skus.none { it.contains(".pro.") })
                        || (iab.isRetainingSubscriber() && !purchase.n())
            }

            iab.setIgnoredPurchases(ignoredPurchases)

            // Product details are stored once; later checks skip this.
            if (!iab.isProductDetailsLoaded()) {
                iab.setProductDetailsLoaded(true)
                iab.storeProductDetails(skuDetailsList)
            }

            // Prefer purchased, then unspecified-state, then any other non-pending purchase matching this account
            val activePurchase = purchases.firstOrNull { purchase ->
                purchase.n() && hasPurchaseState(Purchase.PurchaseState.PURCHASED, purchase) && (
                        // The product must match this account's plan
                        if (iab.isBasicPlan())
                            purchase.skus.any { it in Constants.productsBasicPlan }
                        else if (iab.isProPlan())
                            purchase.skus.any { it in Constants.productsProPlan }
                        else
                            true)
                        && iab.ignoredPurchases()?.any { it.c() == purchase.c() } != true
            } ?:
                purchases.firstOrNull { purchase ->
                    purchase.n() && hasPurchaseState(Purchase.PurchaseState.UNSPECIFIED_STATE, purchase) && (
                            // The product must match this account's plan
                            if (iab.isBasicPlan())
                                purchase.skus.any { it in Constants.productsBasicPlan }
                            else if (iab.isProPlan())
                                purchase.skus.any { it in Constants.productsProPlan }
                            else
                                true)
                            && iab.ignoredPurchases()?.any { it.c() == purchase.c() } != true
                } ?:
                purchases.firstOrNull { purchase ->
                    !hasPurchaseState(Purchase.PurchaseState.PENDING, purchase)
                            && purchase.c() !in iab.cancelledOrderIds()
                            && purchase.skus.any {
                        // Third choice drops the n() and state requirements but still skips
                        // cancelled orders. "credits.1.1".substringBefore('.') is "credits", so
                        // other accounts skip credit products.
                        when {
                            iab.isBasicPlan() -> it in Constants.productsBasicPlan
                            iab.isProPlan() -> it in Constants.productsProPlan
                            else -> !it.startsWith("credits.1.1".substringBefore('.'))
                        }
                    } && iab.ignoredPurchases()?.any { it.c() == purchase.c() } != true
                } ?:
                purchases.firstOrNull { purchase ->
                    !hasPurchaseState(Purchase.PurchaseState.PENDING, purchase) && purchase.skus.any {
                        // Last resort also accepts cancelled orders, which then count as being
                        // removed.
                        when {
                            iab.isBasicPlan() -> it in Constants.productsBasicPlan
                            iab.isProPlan() -> it in Constants.productsProPlan
                            else -> !it.startsWith("credits.1.1".substringBefore('.'))
                        }
                    } && iab.ignoredPurchases()?.any { it.c() == purchase.c() } != true
                }

            // A signed-out user always takes the else branch, even with a matching purchase.
            if (activePurchase != null && isSignedIn()) {
                logInfo("${iab.logTag()} found existing purchase")
                // A cancelled order can only arrive here through the last fallback.
                val isBeingRemoved = activePurchase.c() in iab.cancelledOrderIds()

                if (isBeingRemoved)
                    remove(userPrefs(), "prefsKeyCancelledInApp")

                // Stores the order ids of all purchases, not just the active one; null ids are
                // dropped.
                setSubscriptionOrderIds(purchases.mapNotNull { it.c() }.toHashSet())

                // Products only accumulate here; none are removed.
                setPurchasedProducts(purchasedProducts() + purchases.flatMap { it.skus })

                // Uses the first product with known details, or null if none is known.
                val details = activePurchase.skus.firstNotNullOfOrNull { iab.findSkuDetails(it) }

                iab.onExistingPurchase(activePurchase, details, isBeingRemoved)
            } else {
                logInfo("${iab.logTag()} no existing purchases")
                // andDo runs before the pending action is cleared.
                iab.setPurchasesVerified(true)
                andDo?.invoke()
                iab.clearPendingAction()

                // Continue with the product the activity was opened for, if it is on offer
                val host = iab.hostActivity()
                val url = host?.pendingItem

                // Resume the pending item only if it matches a loaded product's n().
                if (url != null && skuDetailsList.any { it.n() == url }) {
                    // Clear the field and the intent extra first so this branch won't start the
                    // same item again.
                    iab.hostActivity()?.pendingItem = null
                    iab.hostActivity()?.intent?.removeExtra("item")
                    iab.startPurchase(url)
                }
            }
        }
    }
}
