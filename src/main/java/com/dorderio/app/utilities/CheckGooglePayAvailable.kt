/*
 * Checks whether Google Pay can be used on this device and feeds the result back into the shared
 * GooglePay object. check builds an isReadyToPay request with GooglePay's JSON factory, turns it
 * into a Wallet request and sends it through the payments client with three listeners attached.
 * The companion handlers then set GooglePay's ready flag and, on success, move on to loading
 * payment data. On failure they show a Play services dialog, a toast or an error report that
 * includes the request JSON.
 */
package com.dorderio.app.utilities

import com.dorderio.app.Dorderio
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.display
import com.dorderio.core.util.isOnline
import com.dorderio.core.util.logError
import com.dorderio.core.util.logInfo
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.showDialog
import com.dorderio.core.util.toast
import com.dorderio.wattpadcovers.R
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.stripe.android.GooglePayJsonFactory
import java.util.concurrent.CancellationException
import org.json.JSONObject

class CheckGooglePayAvailable(
    private val googlePay: GooglePay
) {
    suspend fun check() {
        // A missing host activity also counts as offline. The toast is only a hint, and the
        // readiness request below is still sent.
        if (googlePay.hostActivity?.isOnline() != true)
            googlePay.hostActivity.toast(R.string.please_check_your_connection)

        val isReadyToPayJson = GooglePay.jsonFactory.createIsReadyToPayRequest(
            GooglePayJsonFactory.BillingAddressParameters(
                isRequired = false,
                GooglePayJsonFactory.BillingAddressParameters.Format.Full,
                isPhoneNumberRequired = false,
            )
        )

        logInfo("Google Pay isReadyToPay: $isReadyToPayJson")

        val isReadyToPayRequestA = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString())

        // The complete listener fires on success, failure and cancellation, so the result handler
        // runs on every outcome and the failure or cancel handler runs as well.
        with (googlePay.paymentsClient().client.isReadyToPay(isReadyToPayRequestA)) {
            addOnCompleteListener { handleReadyToPayResult(googlePay, it) }
            addOnFailureListener { handleReadyToPayError(googlePay, isReadyToPayJson, it) }
            addOnCanceledListener { showRequestCancelled(googlePay) }
        }
    }

    companion object {
        fun handleReadyToPayResult(googlePay: GooglePay, task: Task<*>) {
            // The ready flag follows whether the task succeeded, and payment data loading starts
            // only then. The dismiss listener and the progress indicator are cleared on every
            // outcome.
            googlePay.setReadyToPay(task.isSuccessful)

            if (task.isSuccessful)
                googlePay.loadPaymentData()

            googlePay.hostActivity?.dialog?.setOnDismissListener(null)

            googlePay.hostActivity?.hideProgress()
        }

        fun handleReadyToPayError(googlePay: GooglePay, isReadyToPayJson: JSONObject?, e: Exception) {
            try {
                val code = (e as? ApiException)?.statusCode

                val apiAvailability = GoogleApiAvailability.getInstance()

                // Resolvable codes are checked first, so they get the Play services dialog before
                // the network and developer cases are tried. An exception that is not an
                // ApiException leaves code null and falls to the last branch.
                if (code != null && apiAvailability.isUserResolvableError(code)) {
                    logWarning(e)
                    // 4124 is the request code for the Play services error dialog
                    googlePay.hostActivity?.let { apiAvailability.getErrorDialog(it, code, 4124)?.show() }
                } else if (code == CommonStatusCodes.NETWORK_ERROR) {
                    logWarning(e)
                    googlePay.hostActivity.toast(R.string.please_check_your_connection)
                } else if (code == CommonStatusCodes.DEVELOPER_ERROR) {
                    logError(e)
                    val message = CommonStatusCodes.getStatusCodeString(code)
                    googlePay.showError(
                        "google_pay",
                        "google_pay_${message.display()}",
                        isReadyToPayJson
                    )
                } else {
                    logError(e)
                    googlePay.showError(
                        "google_pay",
                        e.message ?: e.toString(),
                        isReadyToPayJson
                    )
                }
            } catch (t: Throwable) {
                // Cancellation is rethrown unchanged. Any other throwable raised while handling is
                // reported and shown with its own message, while the original exception is what
                // gets logged.
                if (t is CancellationException)
                    throw t
                dispatchThrowable(6, t)

                logError(e)
                googlePay.showError(
                    "google_pay",
                    t.message ?: t.toString(),
                    isReadyToPayJson
                )
            }
        }

        fun showRequestCancelled(googlePay: GooglePay) {
            googlePay.hostActivity.toast(R.string.request_cancelled)
        }
    }
}
