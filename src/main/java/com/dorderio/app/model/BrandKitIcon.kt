package com.dorderio.app.model

import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import org.json.JSONObject

class BrandKitIcon : AssetBase {

    constructor() : this(BrandKitAssetType.ICON.toString())

    constructor(type: String) : super(type)

    constructor(joItem: JSONObject) : super(joItem)

    /** While the icon is still being made (as an AI icon is), so its picture may not be there yet. */
    var loading: Boolean = needsPing

    /** The address of the icon's picture. */
    fun getImageUrl(): String = thumb

    override fun copy() = BrandKitIcon(toJsonWithId())

    /**
     * Inserted at the head so the newest icon lists first. Without onlyIfNew, an uncached folder
     * gets nothing added but ICON is still returned.
     */
    override fun addToCache(context: BrandKitContext, folderId: Long, onlyIfNew: Boolean): BrandKitAssetType? {
        val icons = context.icons[folderId]
        // With onlyIfNew, skip folders that aren't cached or that already hold this asset
        if (onlyIfNew && (icons == null || icons.any { it.id == id })) return null
        icons?.add(0, this)
        return BrandKitAssetType.ICON
    }
}
