package com.dorderio.app.model

import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import org.json.JSONObject

/** A video of the brand kit; its thumbnail is made by the backend after the upload. */
class BrandKitVideo : AssetBase {
    constructor() : super(BrandKitAssetType.VIDEO.toString())

    constructor(joItem: JSONObject) : super(joItem)

    override fun copy() = BrandKitVideo(toJsonWithId())

    override fun addToCache(context: BrandKitContext, folderId: Long, onlyIfNew: Boolean): BrandKitAssetType? {
        val videos = cachedVideos(context)[folderId]
        if (onlyIfNew && (videos == null || videos.any { it.id == id })) return null
        videos?.add(0, this)
        return BrandKitAssetType.VIDEO
    }
}
