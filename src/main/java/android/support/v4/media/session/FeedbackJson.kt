package android.support.v4.media.session

import f.a.a.a0.z
import f.b.c.f_2
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

class FeedbackJson(private val owner: z, private val thisShowFeedbackForm: f_2, private val reason: String, private val status: Int, private val result: Any?, private val unlockStatus: Int?, private val unlockResult: Any?) : Lambda<Unit>(1), Function1<org.json.JSONObject, Unit> {
    override fun invoke(json: org.json.JSONObject) {
        owner.u3()
        json.put("reason", reason)
        json.put("purchase_json", thisShowFeedbackForm.g)
        json.put("http_status", status)
        json.put("failed_google_order", thisShowFeedbackForm.b)
        (result as? JSONObject)?.let { json.put("http_result", it) } ?: json.put("http_result", result?.toString())
        // The roles fields are added only when unlockStatus is non-null.
        unlockStatus?.run {
            json.put("roles_http_status", this)
            (unlockResult as? JSONObject)?.let { json.put("roles_http_result", it.optJSONArray("roles") ?: unlockResult) } ?: json.put("roles_http_result", unlockResult?.toString())
        }
    }
}
