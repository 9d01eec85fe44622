package com.dorderio.app.model

import android.content.Context
import com.dorderio.core.base.cacheDirectory
import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * One element of a design or of an element picker: a background, image, text, shape or sticker.
 * Picker items are made from an [id] and [type]; layers of an open design are read from the
 * editor's layer JSON.
 */
class EditorElement(
    @SerializedName("id") var id: String,
    @SerializedName("type") var type: ElementType
) : MediaItem() {

    /** A layer of the design [designJson] as the editor hands it over. */
    constructor(json: JSONObject, designJson: JSONObject?, page: ProjectPage?, context: Context?, inSelection: Boolean) :
            this(json, fabData = designJson, rotation = json.optDouble("angle", 0.0).toFloat(), context = context) {
        this.page = page
        this.inSelection = inSelection
    }

    constructor(json: JSONObject, fabData: JSONObject?, rotation: Float?, context: Context?) :
            this(json.optString("id"), typeOf(json.optString("type"))) {
        dict = json
        this.fabData = fabData
        this.rotation = rotation ?: 0f
        url = json.optStringOrNullValue("src") ?: json.optStringOrNullValue("url")
        thumbUrl = json.optStringOrNullValue("thumb") ?: url
        text = json.optStringOrNullValue("text")
        fillColor = json.optStringOrNullValue("fill")
        strokeColor = json.optStringOrNullValue("stroke")
        strokeWidth = json.optDouble("strokeWidth", 0.0).toFloat()
        opacity = json.optDouble("opacity", 1.0).toFloat()
        flippedHorizontally = json.optBoolean("flipX")
        flippedVertically = json.optBoolean("flipY")
        if (json.has("width") && json.has("height"))
            size = Size(json.optDouble("width") * json.optDouble("scaleX", 1.0), json.optDouble("height") * json.optDouble("scaleY", 1.0))
        svgString = json.optStringOrNullValue("svg")
        permissions = json.optJSONObject("permissions")
    }

    @SerializedName("url")
    var url: String? = null

    @SerializedName("thumb_url")
    var thumbUrl: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("size")
    var size: Size? = null

    @SerializedName("text")
    var text: String? = null

    @SerializedName("animation")
    var animation: String? = null

    @SerializedName("text_settings")
    var textSettings: TextSettings? = null

    @SerializedName("fill")
    var fillColor: String? = null

    @SerializedName("stroke")
    var strokeColor: String? = null

    @SerializedName("stroke_width")
    var strokeWidth: Float = 0f

    @SerializedName("stroke_opacity")
    var strokeOpacity: Float = 1f

    @SerializedName("opacity")
    var opacity: Float = 1f

    @SerializedName("rotation")
    var rotation: Float = 0f

    @SerializedName("svg")
    var svgString: String? = null

    @SerializedName("svg_path")
    var svgPath: String? = null

    @SerializedName("vector_shapes")
    var vectorShapes: List<EditorElement>? = null

    @SerializedName("clean_icon")
    var cleanIcon: Boolean = false

    @set:JvmName("setIsCleanIcon")
    var isCleanIcon: Boolean
        get() = cleanIcon
        set(value) { cleanIcon = value }

    @SerializedName("price_code")
    var priceCode: String? = null

    @SerializedName("background_removed")
    var backgroundRemoved: Boolean = false

    @SerializedName("flipped_horizontally")
    var flippedHorizontally: Boolean = false

    @SerializedName("flipped_vertically")
    var flippedVertically: Boolean = false

    @SerializedName("will_replace_svg_id")
    var willReplaceSvgId: String? = null

    @SerializedName("video")
    var videoOptions: VideoOptions? = null

    @Transient var dict: JSONObject? = null
    @Transient var fabData: JSONObject? = null
    @Transient var permissions: JSONObject? = null
    @Transient var purchaseData: JSONObject? = null
    @Transient var page: ProjectPage? = null
    @Transient var inSelection: Boolean = false
    @Transient var currentPosition: Int = -1
    /** The group that holds this layer, and how deep it lies (0 for a layer of the page). */
    @Transient var parent: EditorElement? = null
    @Transient var depth: Int = 0

    /** How the thumbnail is drawn: mirrored, turned and faded as the element is. */
    val thumbState: ThumbState
        get() = ThumbState(flippedHorizontally, flippedVertically, rotation, opacity)

    /** The alpha of the element's thumbnail in a layer list. */
    val alphaOf: Float
        get() = opacity.coerceIn(0f, 1f)

    @JvmName("putText")
    fun setText(text: String?) {
        this.text = text
        dict?.put("text", text)
    }

    /** An action is allowed unless the element's permissions say it is not ("move", "delete" ...). */
    fun permitted(permission: String): Boolean = permissions?.optBoolean(permission, true) ?: true

    /** A video that plays in place of the element's picture. */
    class VideoOptions(
        @SerializedName("source") val videoUrl: String,
        @SerializedName("thumb_src") val thumbUrl: String
    )

    /** An entry of a cached element list. */
    class Item(
        @SerializedName("id") val id: String,
        @SerializedName("url") val url: String?,
        @SerializedName("thumb_url") val thumbUrl: String?
    )

    override fun equals(other: Any?) = other is EditorElement && other.id == id && other.type == type

    override fun hashCode() = 31 * id.hashCode() + type.hashCode()

    companion object {
        private fun JSONObject.optStringOrNullValue(key: String): String? =
            if (isNull(key)) null else optString(key).takeIf { it.isNotEmpty() }

        /** The element type that the editor's layer type names, an image when it names none known. */
        fun typeOf(name: String): ElementType =
            ElementType.values().firstOrNull { it.name.equals(name, true) || it.toKey() == name } ?: ElementType.image

        /** The strings of [array], skipping nulls. */
        fun stringList(array: JSONArray): List<String> =
            (0 until array.length()).mapNotNull { if (array.isNull(it)) null else array.optString(it) }

        /** Where the thumbnails of design layers are kept. */
        fun editorThumbsCacheDir(): File = File(cacheDirectory(), "editor_thumbs").apply { mkdirs() }
    }
}
