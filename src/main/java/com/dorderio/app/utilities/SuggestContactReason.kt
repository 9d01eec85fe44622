/*
 * A JSON callback that adds the fixed reason under the "reason" key, replacing any earlier value.
 */
package com.dorderio.app.utilities

import org.json.JSONObject

internal class SuggestContactReason(private val reason: String) : (JSONObject) -> Unit {
    override fun invoke(it: JSONObject) {
        it.put("reason", reason)
    }
}
