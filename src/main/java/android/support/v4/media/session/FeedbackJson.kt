/*
 * Fills a support-feedback JSON for a failed purchase after calling owner.onContactSupport. It
 * adds the reason, the purchase JSON, the order id and the HTTP status, then the result, which is
 * kept as a JSONObject or else stored as its string.
 */
package android.support.v4.media.session

import com.dorderio.app.utilities.SubscriptionIab
import com.android.billingclient.api.Purchase
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

class FeedbackJson(private val owner: SubscriptionIab, private val thisShowFeedbackForm: Purchase, private val reason: String, private val status: Int, private val result: Any?, private val unlockStatus: Int?, private val unlockResult: Any?) : Lambda<Unit>(1), Function1<org.json.JSONObject, Unit> {
    override fun invoke(json: org.json.JSONObject) {
        owner.onContactSupport()
        json.put("reason", reason)
        json.put("purchase_json", thisShowFeedbackForm.originalJson)
        json.put("http_status", status)
        json.put("failed_google_order", thisShowFeedbackForm.orderId)
        (result as? JSONObject)?.let { json.put("http_result", it) } ?: json.put("http_result", result?.toString())
        // Role fields are added only when unlockStatus is non-null. A JSONObject unlockResult
        // contributes its roles array, or the whole object when that array is absent.
        unlockStatus?.run {
            json.put("roles_http_status", this)
            (unlockResult as? JSONObject)?.let { json.put("roles_http_result", it.optJSONArray("roles") ?: unlockResult) } ?: json.put("roles_http_result", unlockResult?.toString())
        }
    }
}
