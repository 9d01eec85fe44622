/*
 * Turns a marketplace API response into sticker elements for the online picker. The status and
 * JSON array decide between success and failure. On success the page counter and hasMore flag
 * advance, each array entry is parsed into an EditorElement, and the list is cached under dataKey,
 * either replacing or extending the cached list. The callback runs only while dataKey is still the
 * picker's current key, so a response for a listing the user has left updates the cache but not
 * the UI.
 */
package com.dorderio.app.fragments.editor

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.dorderio.app.model.Cache
import com.dorderio.app.model.EditorElement
import com.dorderio.app.model.ElementType
import com.dorderio.app.model.MediaItem
import com.dorderio.app.model.PaginationData
import com.dorderio.app.network.ApiResponse
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.logError
import com.dorderio.core.util.optStringOrNull
import com.dorderio.core.util.runCallbackInScope
import kotlinx.coroutines.CancellationException
import org.json.JSONArray

suspend fun OnlineElementPicker.handleMarketplaceResponse(
    endpoint: String,
    refresh: Boolean,
    paginationData: PaginationData,
    dataKey: String,
    callback: (List<MediaItem>?) -> Unit,
    response: ApiResponse<Any?>
) {
    // A missing array is an empty page on success, 404 and 412, and a failure otherwise
    val array = (response.result as? JSONArray) ?: if (response.status >= 300 && response.status != 404 && response.status != 412) null else JSONArray()
    // A 412 still yields an empty page, but it is logged as unexpected.
    if (response.status == 412)
        logError(Exception("Unexpected result for $endpoint: ${response.result}"))

    if (array != null) {
        // A refresh restarts at 0 before the increment, so the first page is 1; an empty array
        // ends pagination.
        if (refresh)
            paginationData.page = 0

        ++paginationData.page
        paginationData.hasMore = array.length() > 0

        val list = mutableListOf<MediaItem>()

        for (i in 0 until array.length()) {
            try {
                val data = array.getJSONObject(i)
                val media = data.getJSONObject("data")
                data.remove("data")
                val oneOff = data.optJSONObject("marketplace")?.optStringOrNull("one_off")
                data.remove("data")

                // A one_off marketplace id takes precedence over the entry's own id.
                val element = EditorElement(oneOff.takeIf { it != null } ?: data.getString("id"), ElementType.sticker)
                element.provider = data.getString("provider")
                // Without a model, a one_off id containing "_essential_" gets "business";
                // otherwise the model stays null.
                element.model = data.optStringOrNull("model").takeIf { it != null } ?: if (oneOff != null && "_essential_" in oneOff) "business" else null
                element.collection = data.optStringOrNull("collection")

                // Hidden models are dropped, and a subscribed collection turns any model other
                // than free, oneoff or subscription into subscription.
                if (element.model != null && grantedAccess?.hiddenModels?.contains(element.model) == true)
                    continue
                else if (element.collection != null && element.model !in listOf("free", "oneoff", "subscription") && grantedAccess?.subscribedCollections?.contains(element.collection) == true)
                    element.model = "subscription"

                element.description = data.optStringOrNull("description")
                element.versions = arrayListOf()
                element.contentType = data.getString("type")
                element.priceCode = data.optJSONObject("marketplace")?.optStringOrNull("price_code")

                // Each media key holding an object becomes a version with its url and dimensions,
                // and keys with non-object values are skipped.
                media.keys().forEach {
                    val internalData = media.optJSONObject(it)

                    if (internalData != null)
                        element.versions!! += MediaItem.MediaVersion(it, internalData.getString("url"), internalData.getDouble("width").toFloat(), internalData.getDouble("height").toFloat())
                }

                if (element.versions!!.size > 1)
                    element.versions!!.sortWith(MaxSizeComparator())

                // If the best thumb lacks positive dimensions, the size comes from the first
                // version that has them; a missing best version or no sized version throws, and
                // the entry is skipped.
                val bestVersion = element.getBestThumbVersion(thumbSize)!!
                element.size = if (bestVersion.width > 0f && bestVersion.height > 0f) bestVersion.size
                        else element.versions!!.first { it.width > 0f && it.height > 0f }.size
                element.thumbUrl = bestVersion.url
                // After sorting, the last version supplies the full url.
                element.url = element.versions!!.last().url
                // The element counts as a vector when the provider flags EPS or the url ends in
                // .svg in any case.
                element.isVector = data.optJSONObject("provider_data")?.optBoolean("is_eps") ?: false || element.url?.endsWith(".svg", true) ?: false
                element.isCleanIcon = element.isVector
                element.purchaseData = data

                // On refresh, only duplicates within this page are skipped; when appending, items
                // already in currentItems are skipped too.
                if ((refresh || element !in currentItems) && element !in list)
                    list += element
            } catch (e: Throwable) {
                // A failing entry is logged and skipped so the rest of the page still loads.
                if (e is CancellationException)
                    throw e
                dispatchThrowable(Log.ERROR, e)
            }
        }

        if (refresh) {
            resetPages(dataKey)
            Cache.mediaItems[dataKey] = list.toMutableList()
        } else {
            // Appending needs a cache entry created by an earlier refresh; without one, the page
            // is missing from the cache and the failure is logged.
            Cache.mediaItems[dataKey]?.addAll(list)
                ?: logError(Exception("Broken pagination for key $dataKey, now is ${this@handleMarketplaceResponse.currentDataKey}"))
        }

        if (dataKey == this@handleMarketplaceResponse.currentDataKey)
            callback.runCallbackInScope(scope = lifecycleScope) { list }
    } else if (dataKey == this@handleMarketplaceResponse.currentDataKey)
        callback(null)
}
