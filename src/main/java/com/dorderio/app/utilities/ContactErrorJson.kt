/*
 * Adds a reason and, when an error is present, that error's stack trace to a JSONObject.
 */
package com.dorderio.app.utilities

import com.dorderio.core.util.stackTraceString

import org.json.JSONObject

class ContactErrorJson(private val reason: String?, private val error: Throwable?) : (JSONObject) -> Unit {

    fun putReasonAndError(it: JSONObject) {
        it.put("reason", reason)
        // Without an error, the error key is not written.
        error?.let { error ->
            it.put("error", error.stackTraceString.forReport())
        }
    }

    override fun invoke(p1: JSONObject) = putReasonAndError(p1)
}
