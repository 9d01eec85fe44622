package android.support.v4.media.session

import com.dorderio.core.util.logError
import com.dorderio.app.utilities.SubscriptionIab
import com.dorderio.app.network.ApiResponse
import com.android.billingclient.api.Purchase
import java.net.HttpURLConnection
import kotlin.jvm.internal.Lambda

class ValidateOnServerResult(private val owner: SubscriptionIab, private val thisValidateOnServer: Purchase, private val isSubscription: Boolean, private val callback: (ApiResponse<Any?>) -> Unit) : Lambda<Unit>(1), Function1<ApiResponse<Any?>, Unit> {
    override fun invoke(it: ApiResponse<Any?>) {
        // Any status below 300 counts as success. For one-time purchases, the purchase is consumed
        // before the callback.
        if (it.status < 300) {
            if (!isSubscription)
                owner.billingHelper.consumePurchase(thisValidateOnServer)
            callback(it)
        } else {
            // A 409 on a one-time purchase is consumed like a success, but the
            // callback is not called.
            if (!isSubscription && it.status == HttpURLConnection.HTTP_CONFLICT) {
                owner.billingHelper.consumePurchase(thisValidateOnServer)
                owner.onPurchaseFlowFinished()
            } else {
                // The exception is logged only for an unsuccessful result. The callback still gets the
                // failed result.
                if (!it.isSuccessful) logError(Exception("processGooglePayment failed for ${thisValidateOnServer.orderId}, status: ${it.status}, result ${it.data}"))
                callback(it)
                owner.onPurchaseFlowFinished()
            }
        }
    }
}
