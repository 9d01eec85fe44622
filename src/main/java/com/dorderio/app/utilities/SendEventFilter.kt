/*
 * Predicate that accepts a JSONObject only when its "type" equals event.
 */
package com.dorderio.app.utilities

import org.json.JSONObject

private class SendEventFilter(private val event: String) : (JSONObject) -> Boolean {
    override fun invoke(p1: JSONObject) = p1.optString("type") == event
}
