package com.dorderio.app.model

import org.json.JSONObject

/** The details of the file conversion at this data URL, as last fetched; null before they were fetched. */
fun String.cachedConversion(): JSONObject? =
    (Cache.storage[this] as? String)?.let { runCatching { JSONObject(it) }.getOrNull() }

/**
 * Forgets the kept backend answers about [id] (those whose address ends in it). With [notify] the open screens
 * hear "cmdCacheInvalidated", carrying the id and its [type] (3 for a user), and reload what they show of it.
 */
fun invalidateCache(id: String, type: Int, notify: Boolean) {
    Cache.storage.keys.removeAll { it.endsWith("/$id") }
    if (notify) Event("cmdCacheInvalidated", number = type, data = id).post()
}
