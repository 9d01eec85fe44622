package com.dorderio.app.model

import com.dorderio.app.fragments.library.BrandKitAssetType
import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.core.base.GSON
import org.json.JSONObject

/**
 * A saved text of the brand kit: its [content], and the font and colour it is placed in, held in
 * the item's "data".
 */
class BrandKitShape : LibraryItem {
    var content: String? = null
    var settings: TextSettings? = null
        private set
    var textColor: Int? = null
        private set

    constructor(type: String = BrandKitAssetType.TEXT.toString()) : super(0L, type, 0, 0L)

    constructor(joItem: JSONObject) : super(joItem) {
        val data = joItem.optJSONObject("data") ?: JSONObject()
        content = data.optString("content").takeIf { it.isNotEmpty() }
        settings = data.optJSONObject("text_settings")?.let { GSON.fromJson(it.toString(), TextSettings::class.java) }
        textColor = if (data.has("color")) data.optInt("color") else null
    }

    fun setTextSettings(textSettings: TextSettings) { settings = textSettings }

    fun setColor(color: Int) { textColor = color }

    override val thumb: String get() = ""

    override fun toDataJson(jo: JSONObject): JSONObject = jo.put("content", content)
        .apply { settings?.let { put("text_settings", JSONObject(GSON.toJson(it))) } }
        .apply { textColor?.let { put("color", it) } }

    public override fun clone(): BrandKitShape = BrandKitShape(toJsonWithId())

    override fun copy() = clone()

    override fun addToCache(context: BrandKitContext, folderId: Long, onlyIfNew: Boolean): BrandKitAssetType? {
        val texts = cachedTexts(context)
        val folder = texts[folderId]
        if (onlyIfNew && (folder == null || folder.any { it.id == id })) return null
        if (folder != null) texts[folderId] = listOf(this) + folder
        return BrandKitAssetType.TEXT
    }

    companion object {
        /** A text to place that holds [content], such as a profile field's value. */
        fun fromId(content: String): BrandKitShape = BrandKitShape().also { it.content = content }
    }
}

/** The asset fetch names a brand kit text [BrandKitShape] so. */
typealias BrandKitText = BrandKitShape
