package com.dorderio.app.activity.main

import com.dorderio.core.base.ResourceUtils
import com.dorderio.core.util.getStringOrNull

import org.json.JSONObject

/** Resolves a shape category's display name, preferring a bundled string resource for its key. */
internal object CategoryNameMapper : (JSONObject) -> String? {

    override fun invoke(joCategory: JSONObject): String? {
        val key = joCategory.getStringOrNull("key")
        // A missing key gives id 0, which skips the resource lookup.
        val resId = if (key != null) ResourceUtils.getIdentifier("shapes_$key", "string") else 0
        val localizedName = if (resId != 0) ResourceUtils.getString(resId) else null
        // With no bundled string, the raw "name" is used, and that may also be null.
        return localizedName ?: joCategory.getStringOrNull("name")
    }
}
