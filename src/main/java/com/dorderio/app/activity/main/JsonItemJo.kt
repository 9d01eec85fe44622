/*
 * Mapping function that takes a JsonItem and returns its jo JSONObject.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.JsonItem
import org.json.JSONObject

internal object JsonItemJo : (JsonItem) -> JSONObject {
    override fun invoke(jsonItem: JsonItem) = jsonItem.jo
}
