/*
 * Handles the server's answer to validating one purchase, choosing by status code whether to pass
 * it to the callback, consume the purchase, or log and close the purchase flow.
 */
package com.dorderio.app.utilities

import com.android.billingclient.api.Purchase
import com.dorderio.app.network.ApiResponse
import com.dorderio.core.util.logError

internal class OnPaymentValidated(val iab: Iab, val thisValidateOnServer: Purchase, val isSubscription: Boolean, val callback: (ApiResponse<Any?>) -> Unit) {
    fun onPaymentValidated(response: ApiResponse<Any?>) {
        when {
            response.code < 300 -> {
                callback(response)
            }
            // A 409 for a one-time purchase consumes it and finishes the flow; the callback is not
            // called.
            !isSubscription && response.code == 409 -> {
                iab.billingHelper.consumePurchase(thisValidateOnServer)
                iab.onPurchaseFlowFinished()
            }
            else -> {
                if (!response.isSuccessful)
                    logError(Exception("processGooglePayment failed for ${thisValidateOnServer.orderId}, purchase will be auto refunded: ${response.code} ${response.message}"))
                callback(response)
                iab.onPurchaseFlowFinished()
            }
        }
    }
}
