package com.dorderio.app.model

import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import org.json.JSONArray
import org.json.JSONObject

/** A font family uploaded to the brand kit, with one file per style ("files" in the item's data). */
class BrandKitFont : LibraryItem {
    /** One style of the family: the file's [url] and the style [name] ("Regular", "Bold Italic" ...). */
    class FontFile(var url: String, val name: String = "Regular")

    var familyName: String = ""
    var files: MutableList<FontFile> = ArrayList()

    val family: String get() = familyName
    val fontFamily: String get() = familyName
    val displayName: String get() = familyName

    /** The family's name as a PDF names its regular style ("Open Sans" gives "OpenSans"). */
    val postScriptName: String get() = familyName.replace(" ", "")

    /** The styles of the family, each named by its file. */
    val variants: List<FontFile> get() = files

    /** The family's style that [variant] names, spaces and case aside; else its first style. */
    fun variantFor(variant: String): String? =
        (files.firstOrNull { it.name.replace(" ", "").equals(variant.replace(" ", ""), ignoreCase = true) } ?: files.firstOrNull())?.name

    constructor() : super(0L, BrandKitAssetType.FONT.toString(), 0, 0L)

    constructor(familyName: String) : this() {
        this.familyName = familyName
        name = familyName
    }

    constructor(joItem: JSONObject) : super(joItem) {
        val data = joItem.optJSONObject("data") ?: JSONObject()
        familyName = data.optString("family").ifEmpty { data.optString("name") }
        name = familyName
        val ja = data.optJSONArray("files") ?: JSONArray()
        for (i in 0 until ja.length()) ja.optJSONObject(i)?.let { files.add(FontFile(it.getString("url"), it.optString("variant").ifEmpty { "Regular" })) }
    }

    override fun toJson(): JSONObject = jo

    override val thumb: String get() = ""

    override fun toDataJson(jo: JSONObject): JSONObject = jo.put("family", familyName)
        .put("files", JSONArray().apply { files.forEach { put(JSONObject().put("url", it.url).put("variant", it.name)) } })

    override fun copy() = BrandKitFont(toJsonWithId())

    override fun addToCache(context: BrandKitContext, folderId: Long, onlyIfNew: Boolean): BrandKitAssetType? {
        val fonts = cachedFonts(context)
        if (onlyIfNew && (fonts == null || fonts.any { it.id == id })) return null
        fonts?.add(0, this)
        return BrandKitAssetType.FONT
    }
}
