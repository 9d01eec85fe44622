package com.dorderio.app.domain

import android.util.Log
import com.dorderio.app.fragments.create.OnlinePhotoPicker
import com.dorderio.app.fragments.create.SearchOptions
import com.dorderio.app.fragments.create.fetchItemsPage
import com.dorderio.app.fragments.editor.MaxSizeComparator
import com.dorderio.app.model.Media
import com.dorderio.app.model.MediaItem
import com.dorderio.app.network.Repository
import com.dorderio.app.network.search
import com.dorderio.core.util.dispatchThrowable
import com.dorderio.core.util.logError
import com.dorderio.core.util.optStringOrNull
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope

/**
 * Runs the marketplace searches of the photo pickers: one page of results, parsed into media and kept
 * in the pickers' media map under the request's key.
 */
class SearchOptionsUseCase<T : MediaItem>(
    private val repository: Repository,
    private val timestampRecorder: TimestampRecorder,
    private val mediaMapUseCase: GetMediaMapUseCase
) {
    /** Loads the picker's next page, or its first one on [refresh]. */
    suspend fun fetch(picker: OnlinePhotoPicker, refresh: Boolean) = coroutineScope {
        picker.fetchItemsPage(this, refresh)
    }

    /**
     * One page of results for [query], or null when the request failed. The page is kept under
     * [requestDataKey] only while [getCacheKey] still gives that key; [firstPage] replaces what is kept.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun search(
        query: String,
        requestDataKey: String,
        pageSize: Int,
        pageIndex: Int,
        type: String,
        providers: Set<String>,
        costs: Set<String>,
        colors: Set<String>,
        orientations: Set<String>,
        marketplaceConfig: SearchOptions.FilterOptions?,
        firstPage: Boolean,
        shouldUseLargePages: Boolean,
        itemCount: Int,
        getCacheKey: () -> String
    ): List<T>? {
        val array = repository.search(type, query, pageIndex, pageSize, providers, costs, colors, orientations) ?: return null
        val list = mutableListOf<Media>()

        for (i in 0 until array.length()) {
            try {
                val data = array.getJSONObject(i)
                val versions = data.getJSONObject("data")
                val media = Media(Media.typeOnlineUrl)
                media.mediaId = data.getString("id")
                media.licenseId = media.mediaId
                media.provider = data.optStringOrNull("provider")
                media.model = data.optStringOrNull("model")
                media.collection = data.optStringOrNull("collection")
                media.contentType = data.optStringOrNull("type")
                // What licensing a premium result takes: the picker sends an unpaid one to its payment.
                media.paid = data.optBoolean("paid")
                media.price = data.optDouble("price", 0.0)
                media.requiredCredits = data.optInt("credits")
                media.versions = versions.keys().asSequence().mapNotNull { key ->
                    versions.optJSONObject(key)?.let {
                        MediaItem.MediaVersion(key, it.getString("url"), it.getDouble("width").toFloat(), it.getDouble("height").toFloat())
                    }
                }.sortedWith(MaxSizeComparator()).toMutableList()

                // Large pages show more, smaller cells, so the smallest version is enough there.
                val thumb = (if (shouldUseLargePages) media.versions!!.first() else media.getBestThumbVersion(false))!!
                media.thumbUrl = thumb.url
                media.thumbSize = thumb.size
                media.url = media.versions!!.last().url
                media.size = media.versions!!.last().size

                if (media !in list)
                    list += media
            } catch (e: Throwable) {
                if (e is CancellationException)
                    throw e
                dispatchThrowable(Log.ERROR, e)
            }
        }

        if (requestDataKey == getCacheKey()) {
            val mediaMap = mediaMapUseCase.mediaMap as MutableMap<String, MutableList<Media>>
            if (firstPage)
                mediaMap[requestDataKey] = list.toMutableList()
            else
                mediaMap[requestDataKey]?.addAll(list)
                    ?: logError(Exception("Broken pagination for key $requestDataKey after $itemCount items"))
            timestampRecorder.recordTime("prefsKeyLastSearchTime_$requestDataKey")
        }

        return list as List<T>
    }
}
