package android.support.v4.media.session

import com.dorderio.app.utilities.SubscriptionIab
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import kotlin.jvm.internal.Lambda

class ValidationErrorAction(private val owner: SubscriptionIab, private val thisShowValidationError: Purchase, private val productDetails: SkuDetails, private val justPurchased: Boolean) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Defers validating the purchase on the server with the captured arguments until this action is invoked.
        owner.validateIabReceiptOnServer(thisShowValidationError, productDetails, justPurchased)
    }
}
