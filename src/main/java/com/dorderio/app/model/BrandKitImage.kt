/*
 * Reads an image or background asset from its JSON, with the fields kept under "data", writes
 * those fields back through toDataJson, and puts a new one at the front of its folder's cached
 * images.
 */
package com.dorderio.app.model

import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import org.json.JSONObject

/** A picture of the brand kit: an image, or a background when its [imageType] says so. */
class BrandKitImage : AssetBase {
    enum class Type {
        IMAGE, BACKGROUND;

        fun toKey(): String = name.lowercase()
    }

    constructor(type: String = BrandKitAssetType.IMAGE.toString()) : super(type)

    constructor(joItem: JSONObject) : super(joItem) {
        val data = joItem.optJSONObject("data") ?: JSONObject()
        description = data.optString("description").takeIf { it.isNotEmpty() }
        // Any other image_type, or none at all, reads as IMAGE.
        imageType = if (data.optString("image_type") == Type.BACKGROUND.toKey()) Type.BACKGROUND else Type.IMAGE
        isGenerating = needsPing
    }

    var imageType: Type = Type.IMAGE
    var description: String? = null

    /** While an AI image is still being made. */
    var isGenerating: Boolean = false

    val fileUrl: String? get() = url
    /**
     * Falls back to the full url when no thumbnail is known.
     */
    val previewUrl: String? get() = thumbUrl ?: url

    override fun toDataJson(jo: JSONObject): JSONObject =
        super.toDataJson(jo).put("image_type", imageType.toKey()).put("description", description)

    /**
     * Copies by rebuilding from its own JSON with the id.
     */
    public override fun clone(): BrandKitImage = BrandKitImage(toJsonWithId())

    override fun copy() = clone()

    override fun addToCache(context: BrandKitContext, folderId: Long, onlyIfNew: Boolean): BrandKitAssetType? {
        val images = cachedImages(context)[folderId]
        // With onlyIfNew, an uncached folder or one already holding this id gives null; otherwise
        // IMAGE is returned even when no list is cached and nothing is added.
        if (onlyIfNew && (images == null || images.any { it.id == id })) return null
        images?.add(0, this)
        return BrandKitAssetType.IMAGE
    }
}
