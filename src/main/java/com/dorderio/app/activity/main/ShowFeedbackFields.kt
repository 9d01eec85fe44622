/*
 * Copies feedback fields into a given JSON object: every joData key, then reason and a converted
 * error when non-null.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.utilities.toFeedbackValue
import org.json.JSONObject

class ShowFeedbackFields(
    val joData: JSONObject?,
    val reason: String?,
    val error: String?
) : (JSONObject) -> Unit {

    override fun invoke(it: JSONObject) {
        joData?.keys()?.forEach { key ->
            it.put(key, joData[key])
        }
        // Written after the joData copy, so it replaces any same-named key.
        reason?.let { reason ->
            it.put("reason", reason)
        }
        error?.let { error ->
            it.put("error", error.toFeedbackValue())
        }
    }
}
