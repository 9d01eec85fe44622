package com.dorderio.app.network

import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.model.BrandKitSmartText
import com.dorderio.app.network.model.ApiResult
import java.util.concurrent.ConcurrentHashMap

/** The brand kit fetches in flight, by (workspace?, type), so a second caller waits for the first. */
internal val pendingAssetFetches: MutableSet<Pair<Boolean, BrandKitAssetType>> = ConcurrentHashMap.newKeySet()

/** How the last fetch of each (workspace?, type) ended. */
internal val assetFetchResults: MutableMap<Pair<Boolean, BrandKitAssetType>, ApiResult<Unit, String>> = ConcurrentHashMap()

/** What the brand kit fetches keep beside the lists of the brand kit caches. */
internal object brandKitStorage {
    /** The workspace's smart texts by smart asset type ("" for the fetch of all types), null until fetched. */
    @Volatile
    var smartTexts: MutableMap<String, List<BrandKitSmartText>>? = null
}
