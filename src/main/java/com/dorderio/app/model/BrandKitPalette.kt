/*
 * Models a brand kit colour palette that round-trips through JSON. clone copies it through that
 * round trip, and addToCache puts the palette at the front of the cached palette list.
 */
package com.dorderio.app.model

import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.utilities.mapObjectsTo
import org.json.JSONArray
import org.json.JSONObject

class BrandKitPalette : LibraryItem {
    var paletteId = 0L
    var colors = mutableListOf<Asset>()

    /** The brand kit's first palette, made when it had none yet; it holds the colors outside other palettes. */
    var isDefault = false

    constructor(type: String = BrandKitAssetType.PALETTE.toString()) : super(0L, type, 0, 0L)

    constructor(joItem: JSONObject) : super(joItem) {
        val jo = joItem.getJSONObject("data")
        name = jo.optString("name")
        paletteId = jo.optLong("id")
        isDefault = jo.optBoolean("default")

        // Each parsed colour gets this palette's paletteId.
        jo.optJSONArray("colors").mapObjectsTo(colors) { Asset(it).apply { paletteId = this@BrandKitPalette.paletteId } }
    }

    public override fun clone() = BrandKitPalette(toJsonWithId())

    override fun copy() = clone()

    override fun toDataJson(jo: JSONObject): JSONObject {
        val ja = JSONArray()
        colors.forEach {
            ja.put(it.toJsonWithId())
        }

        jo.put("colors", ja)
        // Written only when true, since optBoolean reads a missing key back as false.
        if (isDefault)
            jo.put("default", true)

        return jo
    }

    override fun addToCache(context: BrandKitContext, folderId: Long, onlyIfNew: Boolean): BrandKitAssetType? {
        val colors = cachedPalettes(context)

        // With onlyIfNew, a missing cache or an entry with the same id skips the add and returns
        // null.
        if (onlyIfNew && (colors == null || colors.any { it.id == id }))
            return null

        colors?.add(0, this)

        return BrandKitAssetType.PALETTE
    }

    /**
     * Storing paletteId as "id" inside "data" lets the JSON constructor restore it, and clone
     * relies on this.
     */
    override fun toJsonWithId() = super.toJsonWithId().apply { getJSONObject("data").put("id", paletteId) }
}
