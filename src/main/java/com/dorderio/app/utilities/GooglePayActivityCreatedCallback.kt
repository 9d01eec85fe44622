/*
 * A no-argument callback that starts payment data loading. It rethrows cancellation and reports
 * every other throwable instead of letting it escape.
 */
package com.dorderio.app.utilities

import android.util.Log
import com.dorderio.core.util.dispatchThrowable
import java.util.concurrent.CancellationException

class GooglePayActivityCreatedCallback(
    private val googlePay: GooglePay
) : () -> Unit {
    override fun invoke() {
        try {
            googlePay.loadPaymentData()
        } catch (e: Throwable) {
            if (e is CancellationException)
                throw e
            dispatchThrowable(Log.ERROR, e)
        }
    }
}
