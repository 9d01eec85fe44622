/*
 * Predicate that accepts a JSON object only when it has an "id" key.
 */
package com.dorderio.app.activity

import org.json.JSONObject

internal object EntriesIdFilter : (JSONObject) -> Boolean {
    override fun invoke(it: JSONObject) = it.has("id")
}
