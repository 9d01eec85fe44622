/*
 * Turns a callback taking two JSON objects into a refresh of the order the activity currently
 * holds.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.PrintOrder
import org.json.JSONObject

internal class ReloadShownOrder(private val activity: OrderPrintActivity) : (JSONObject, JSONObject) -> Unit {
    fun reloadOrder(jsonObject: JSONObject, other: JSONObject) {
        // Both JSON arguments are ignored, and nothing is updated while the activity's order is
        // null.
        activity.order?.let(activity::update)
    }

    override fun invoke(jsonObject: JSONObject, other: JSONObject) = reloadOrder(jsonObject, other)
}
