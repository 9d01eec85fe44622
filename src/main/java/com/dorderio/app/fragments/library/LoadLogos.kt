/*
 * Loads the first page of logos from an endpoint and keeps the LOGO-typed entries. It stores them
 * as page 0 and records counts in the company or user cache entry, then refreshes from that cache.
 */
package com.dorderio.app.fragments.library

import com.dorderio.app.AppConfig
import com.dorderio.app.Screen
import com.dorderio.app.model.brandKitPages
import com.dorderio.app.model.cacheEntry
import com.dorderio.app.network.toDebugString
import com.dorderio.app.utilities.mapNotNullTo
import com.dorderio.core.base.ScreenKeys
import org.json.JSONArray

suspend fun BrandKitElementsWithPlaceholders<*>.loadLogos(logosEndpoint: String, logosLimit: Int) {
    val response = repository.fetch(logosEndpoint, baseUrl = AppConfig.apiBaseUrl())

    val array = response.run {
        val value = result
        when {
            value is JSONArray -> value
            value != null -> throw IllegalStateException("Weird result for $logosEndpoint $status: ${value.toDebugString()}")
            // A null result with a status below 300 counts as an empty list; any other null result
            // throws below.
            status < 300 -> JSONArray()
            else -> null
        }
    } ?: throw IllegalStateException("Error loading logos - ${response.status}")

    val logos = array.mapNotNullTo(ArrayList(), LogoParser.instance)

    val cacheKey = "${ScreenKeys.keyOf(Screen.BRAND_KIT_LOGOS)}_${if (brandKitContext.isCompany()) "company" else "user"}_0"

    cacheEntry(cacheKey).setLoadedCount(array.length())
    // Counts use the raw array length, not the parsed logos, and exactly logosLimit items means
    // more may follow.
    cacheEntry(cacheKey).setCanLoadMore(array.length() == logosLimit)
    brandKitPages(brandKitContext).put(0L, logos)

    refreshFromCache(cacheKey)
}
