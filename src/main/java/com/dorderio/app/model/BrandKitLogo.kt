package com.dorderio.app.model

import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import org.json.JSONObject

class BrandKitLogo : AssetBase {

    constructor() : this(BrandKitAssetType.LOGO.toString())

    constructor(type: String) : super(type)

    constructor(joItem: JSONObject) : super(joItem)

    /** While the logo is still being made, so its picture may not be there yet. */
    var loading: Boolean = needsPing

    /** The address of the logo's picture. */
    fun imageUrl(): String = thumb

    override fun copy() = BrandKitLogo(toJsonWithId())

    /**
     * Inserted at the head so the newest logo lists first. Without onlyIfNew, an uncached folder
     * gets nothing added but LOGO is still returned.
     */
    override fun addToCache(context: BrandKitContext, folderId: Long, onlyIfNew: Boolean): BrandKitAssetType? {
        val logos = context.logos[folderId]
        // With onlyIfNew, skip folders that aren't cached or that already hold this asset
        if (onlyIfNew && (logos == null || logos.any { it.id == id })) return null
        logos?.add(0, this)
        return BrandKitAssetType.LOGO
    }
}
