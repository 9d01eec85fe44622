/*
 * Wraps each JSON object in a placeholder asset, for use where a nullable mapping function is
 * expected.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.model.PlaceholderAsset
import org.json.JSONObject

internal object PlaceholderFromJson : (JSONObject) -> PlaceholderAsset? {
    override fun invoke(it: JSONObject): PlaceholderAsset? = PlaceholderAsset(it)
}
