package com.dorderio.app.utilities

import com.dorderio.app.Dorderio

/**
 * The product ids of a plan ("pro_plus_monthly", ...): those the config's "pricing" section lists
 * under [key], or [defaults] when it lists none.
 */
fun productIds(key: String, defaults: List<String>): List<String> {
    val listed = Dorderio.config()?.optJSONObject("pricing")?.optJSONArray(key) ?: return defaults
    return (0 until listed.length()).mapNotNull { listed.optString(it).takeIf(String::isNotEmpty) }.ifEmpty { defaults }
}
