/*
 * Handles the Intent returned from the Google Pay flow. It hides the main progress view, reads the
 * Status from the Intent and takes one branch: offline, resolvable, network error, developer
 * error, any other status, or no status at all. A resolvable status launches its resolution; the
 * others log and then toast or report an error through GooglePay.
 */
package com.dorderio.app.utilities

import android.content.Intent
import android.view.View
import com.dorderio.core.util.describe
import com.dorderio.core.util.display
import com.dorderio.core.util.logError
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.toast
import com.dorderio.core.util.updateVisibility
import com.dorderio.wattpadcovers.R
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.wallet.AutoResolveHelper

class GooglePayActivityResultCallback(
    private val googlePay: GooglePay,
    private val data: Intent?
) : (Boolean) -> Unit {
    override fun invoke(userNeedsToGoOnline: Boolean) {
        googlePay.progressMain?.updateVisibility(View.GONE)

        val status = AutoResolveHelper.getStatusFromIntent(data)

        // The offline flag takes precedence over any status and only clears processing.
        if (userNeedsToGoOnline) {
            googlePay.setProcessing(false)
        } else if (status?.hasResolution() == true) {
            googlePay.setProcessing(false)

            logWarning(Exception("Google Pay failed with status ${status.statusCode} - ${status.statusMessage}"))
            googlePay.hostActivity?.startIntentSender(status.resolution!!.intentSender, null, 0, 0, 0)
        } else if (status?.statusCode == CommonStatusCodes.NETWORK_ERROR) {
            logWarning(Exception("Google Pay failed with status ${status.statusCode} - ${status.statusMessage}"))
            googlePay.hostActivity.toast(R.string.please_check_your_connection)
        } else if (status?.statusCode == CommonStatusCodes.DEVELOPER_ERROR) {
            logError(Exception("Google Pay failed with status ${status.statusCode} - ${status.statusMessage}"))

            val message = CommonStatusCodes.getStatusCodeString(status.statusCode)

            googlePay.showError("google_pay", "google_pay_${message.display()}")
        } else if (status != null) {
            logError(Exception("Google Pay failed with status ${status.statusCode} - ${status.statusMessage}"))

            googlePay.showError("google_pay", "Google Pay ${status.statusCode} - ${status.statusMessage}")
        } else {
            // With no status, a description of the Intent goes into the error JSON. If data is
            // null, json stays null and the message ends with an empty string.
            val json = data?.let {
                newJsonObject().put("intent", describe(it))
            }

            val message = "Intent data missing or invalid on Google Pay failure ${json ?: ""}"
            logError(Exception(message))

            googlePay.showError("google_pay", message, json)
        }
    }
}
