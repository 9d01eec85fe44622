package com.dorderio.app.utilities

import android.content.Context
import android.view.View
import com.dorderio.app.Dorderio
import com.dorderio.core.activity.ToolbarActivity
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentsClient
import com.stripe.android.GooglePayJsonFactory
import org.json.JSONObject

/**
 * Paying by card through Google Pay (Stripe's Google Pay flow on Play services' wallet). The wallet
 * is a stand-in in this build (stubs/play-services-wallet): Google Pay is never ready.
 */
interface GooglePay {
    val hostActivity: ToolbarActivity?
    val progressMain: View?

    fun paymentsClient(): Client

    /** Whether Google Pay can be offered; see CheckGooglePayAvailable. */
    fun setReadyToPay(ready: Boolean)

    /** Opens Google Pay's payment sheet for the payment. */
    fun loadPaymentData()

    fun setProcessing(processing: Boolean)

    fun showError(errorSource: String, error: String, data: JSONObject? = null)

    /** The device's wallet. */
    class Client(context: Context) {
        val client = PaymentsClient(context)

        /** Asks the wallet whether Google Pay can pay by card; [callback] gets the answer. */
        fun checkReadyToPay(callback: (Boolean) -> Unit) {
            val request = jsonFactory.createIsReadyToPayRequest(
                GooglePayJsonFactory.BillingAddressParameters(isRequired = false, format = GooglePayJsonFactory.BillingAddressParameters.Format.Full)
            )
            client.isReadyToPay(IsReadyToPayRequest.fromJson(request.toString()))
                .addOnCompleteListener { callback(it.isSuccessful && it.result == true) }
        }
    }

    companion object {
        /** The request code of Google Pay's payment sheet. */
        const val LOAD_PAYMENT_DATA_REQUEST_CODE = 991

        val jsonFactory by lazy { GooglePayJsonFactory(Dorderio.app) }
    }
}
