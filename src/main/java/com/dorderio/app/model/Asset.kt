package com.dorderio.app.model

import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.utilities.colorOfCode
import com.dorderio.core.base.colorToHexOpaque
import org.json.JSONObject

/**
 * Brand kit color, read from an item whose "data" object holds "name", "palette" and "color_code".
 */
class Asset : LibraryItem {

    constructor(type: String = BrandKitAssetType.COLOR.toString()) : super(0L, type, 0, 0L)

    constructor(joItem: JSONObject) : super(joItem) {
        val data = joItem.getJSONObject("data")
        name = data.optString("name")
        paletteId = data.optLong("palette")
        // getInt throws when color_code is absent, while name and palette default.
        colorCode = data.getInt("color_code")
    }

    var colorCode: Int = 0
        set(value) {
            field = value
            color = colorOfCode(value)
            hexColor = color.colorToHexOpaque
        }

    /** The color derived from [colorCode] */
    var color = 0
        private set

    /** Hex form of [color] */
    var hexColor = "#FFFFFF"
        private set

    /** The color as the user reads it, such as "#FF0000". */
    val hex: String get() = hexColor

    /** Sets the color to the one of [code]. */
    fun updateColor(code: Int) {
        colorCode = code
    }

    /** If set, the id of the palette this color belongs to. */
    var paletteId = 0L

    override fun toDataJson(jo: JSONObject): JSONObject = with(jo) {
        put("color_code", colorCode)

        // Ids of zero or less are left out.
        if (paletteId > 0)
            put("palette", paletteId)

        this
    }

    override fun addToCache(context: BrandKitContext, folderId: Long, onlyIfNew: Boolean): BrandKitAssetType? {
        val assets = cachedColors(context)

        // Also returns null when there is no cached list or the id is already there.
        if (onlyIfNew && assets?.any { it.id == id } != false)
            return null

        // New colors go first.
        assets?.add(0, this)
        return BrandKitAssetType.COLOR
    }

    override fun copy() = clone()

    public override fun clone() = Asset(toJsonWithId())
}
