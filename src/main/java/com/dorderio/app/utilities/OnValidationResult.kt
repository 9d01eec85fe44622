/*
 * Handles the server's answer to a purchase validation and updates the purchase state held by the
 * given SubscriptionIab. A code below 300 means success: the purchase may be acknowledged, stops
 * being pending, and is then either marked inactive (if cancelled) or stored and followed by the
 * post-purchase steps. Any other code marks the product inactive and then branches on screen
 * visibility and the code to record a conflict, block a bad old order or schedule a retry.
 */
package com.dorderio.app.utilities

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.dorderio.app.logAppend
import com.dorderio.app.network.ApiResponse
import com.dorderio.core.base.getDefaultPreferences
import com.dorderio.core.base.getStringSet
import com.dorderio.core.base.putBoolean
import com.dorderio.core.base.putStringSet
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.logWarning

internal class OnValidationResult(
    private val iab: SubscriptionIab,
    private val cancelled: Boolean,
    private val purchase: Purchase,
    private val productDetails: SkuDetails,
    private val isSubscription: Boolean,
    private val justPurchased: Boolean
) : ((ApiResponse<*>) -> Unit) {

    override fun invoke(it: ApiResponse<*>) {
        with(iab) {
            // The status, body and validating flag are set on iab before any branch, so every
            // outcome leaves them recorded.
            setStatusCode(it.code); setValidationBody(it.body); setValidating(true)

            if (it.code < 300) {
                // A cancelled order is never acknowledged, even when validation succeeds.
                if (!cancelled && isAcknowledgeRequired)
                    acknowledgePurchase(purchase)

                logAppend(StringBuilder().append(logTag).append(" purchase validation successful"), if (cancelled) ", but order was cancelled" else "")

                setPendingPurchase(null)

                if (cancelled) {
                    setProductState(false, productDetails)
                    refreshPurchases()
                } else {
                    getDefaultPreferences().putBoolean("prefsKeyMadePurchase", true)

                    toolbarActivity?.refreshUserSubscription(true)

                    storePurchase(purchase, productDetails)

                    runAfterPurchase(toolbarActivity, step = PurchaseFinished(iab),
                        cancelStep = PurchaseFinishedWithResult(iab, purchase, productDetails, justPurchased, it, cancelled),
                        retryStep = PurchaseRetry(iab, purchase))
                }

                return
            }

            if (it.code == 402)
                logWarning("$logTag purchase expired")

            setProductState(false, productDetails)

            // A cancelled order becomes pending again only on a 409 conflict. For example, a
            // cancelled order with a 402 leaves the pending slot as it was.
            if (!cancelled || it.code == 409)
                setPendingPurchase(purchase)

            val screen = visibleScreen

            // The branches are checked in order, so a hidden screen wins over the conflict and
            // bad-request cases. For example, a 409 on a non-subscription falls through to the
            // retry branch.
            when {
                screen != null && !screen.isVisibleToUser -> {
                    logInfo("$logTag purchase failed and screen is not yet visible")
                    toolbarActivity.checkUserOnline(NotVisibleHandler)
                }
                isSubscription && it.code == 409 -> {
                    logInfo("$logTag purchase conflict")

                    handlePurchaseConflict(purchase)

                    // Only a conflict on a fresh purchase adds its order id to the user's foreign
                    // order ids.
                    if (justPurchased) {
                        val preferences = userPreferences()
                        preferences.putStringSet("prefsKeyForeignOrderIds", preferences.getStringSet("prefsKeyForeignOrderIds") + purchase.orderIdentifier())
                    }
                }
                !justPurchased && it.code == 400 -> {
                    logInfo("$logTag old purchase bad request, permanently disabling purchase device wide")
                    purchaseList?.remove(purchase)
                    // The id is appended to the device-wide set, so this purchase stays blocked
                    // for every user on the device.
                    getDefaultPreferences().putStringSet("prefsKeyInvalidOrderIds", getDefaultPreferences().getStringSet("prefsKeyInvalidOrderIds") + purchase.orderIdentifier())
                    setPendingPurchase(null)
                }
                else ->
                    retryPurchase(purchase, productDetails, justPurchased, it, cancelStep = ValidationRetry(iab, purchase, productDetails, cancelled, justPurchased))
            }
        }
    }
}
