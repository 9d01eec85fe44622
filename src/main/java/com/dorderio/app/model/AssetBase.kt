package com.dorderio.app.model

import org.json.JSONObject

/**
 * A brand kit picture asset (logo, icon ...): its file [url], a thumbnail, the [size] it was
 * uploaded in, and where it was licensed from ([sourceUrl]), read from the item's "data" object.
 */
abstract class AssetBase : LibraryItem {

    constructor(type: String) : super(0L, type, 0, 0L)

    constructor(joItem: JSONObject) : super(joItem) {
        val data = joItem.optJSONObject("data") ?: JSONObject()
        name = data.optString("name").takeIf { it.isNotEmpty() }
        url = data.optString("url").takeIf { it.isNotEmpty() }
        thumbUrl = data.optString("thumb_url").takeIf { it.isNotEmpty() }
        sourceUrl = data.optString("source_url").takeIf { it.isNotEmpty() }
        typeCode = data.optInt("type_code")
        size = Size(data.optInt("width"), data.optInt("height"))
        needsPing = data.optBoolean("processing")
    }

    var url: String? = null
    var thumbUrl: String? = null
    var sourceUrl: String? = null

    /** 1 marks an element (a vector shape) rather than a picture. */
    var typeCode: Int = 0

    var size: Size = Size(0, 0)

    /** While the backend still makes the thumbnail (a video's first frame, a generated image). */
    var needsPing: Boolean = false

    val title: String? get() = name

    /** Where the thumbnail is loaded from. */
    fun link(): String = thumb

    override val thumb: String get() = thumbUrl ?: url.orEmpty()

    override val downloadUrl: String? get() = url

    override fun toDataJson(jo: JSONObject): JSONObject = jo
        .put("url", url)
        .put("thumb_url", thumbUrl)
        .put("source_url", sourceUrl)
        .put("type_code", typeCode)
        .put("width", size.width)
        .put("height", size.height)
}
