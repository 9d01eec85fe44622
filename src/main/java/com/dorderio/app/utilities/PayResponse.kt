/*
 * Handles a pricing response for a license payment: it hides progress, reads the USD monthly
 * price, and either saves the model and starts payment or shows an error toast.
 */
package com.dorderio.app.utilities

import com.stripe.android.Stripe
import android.view.View
import com.dorderio.app.network.ApiResponse
import com.dorderio.core.util.updateVisibility
import org.json.JSONObject

suspend fun LicensePayment.onPayResponse(response: ApiResponse<JSONObject>, model: String) {
    progressView()?.updateVisibility(View.GONE)

    response.value?.let { data ->
        val price = data.optJSONObject("usd")?.let { prices ->
            prices.optDouble("month") to prices.optDouble("year")
        } ?: (0.0 to 0.0)
        setPrice(price.first)
        // Both 0.0 and NaN fail this test, so they lead to the error toast.
        if (price.first > 0) {
            saveModel(model)

            toolbarActivity?.let { activity ->
                GooglePay.helper.startPayment(activity, Stripe.config.publishableKey)
                resetPayment()
            }
            onPaymentSuccess()
            dismiss()
        } else
           toolbarActivity?.showErrorToast()
    } ?: toolbarActivity?.showErrorToast()
}
