package com.dorderio.app.model

import com.dorderio.app.utilities.disablePaperMeasurementUnitFilter
import com.dorderio.app.utilities.paperMeasurementUnitFilter
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * One design size: its dimensions in [unit] ("px", "mm", "in"), the category it is listed under and
 * the flags the backend sends with it. Custom formats are the user's own and get a random id.
 */
open class LayoutFormat : FormatCategory(), Cloneable {

    @SerializedName("code")
    var code: String? = null

    @SerializedName("unit")
    var unit: String = "px"

    @SerializedName("width")
    var width: Float = 0f

    @SerializedName("height")
    var height: Float = 0f

    @SerializedName("category")
    var category: FormatCategory? = null

    @SerializedName("thumbnail")
    var thumbnail: String? = null

    @SerializedName("sort_order")
    var sortOrder: Int = 0

    @SerializedName("string_id")
    var stringId: String = ""

    @SerializedName("is_free")
    var isFree: Boolean = false

    @SerializedName("is_person")
    var isPerson: Boolean = false

    @SerializedName("collection_preview")
    var isCollectionPreview: Boolean = false

    @SerializedName("custom_size")
    var isCustomSize: Boolean = false

    @SerializedName("custom")
    var custom: Boolean = false

    @set:JvmName("setIsCustom")
    var isCustom: Boolean
        get() = custom
        set(value) { custom = value }

    @Transient
    @set:JvmName("setIsSelected")
    var isSelected: Boolean = false

    @Transient
    var isEnabled: Boolean = true

    fun width(): Double = width.toDouble()

    fun height(): Float = height

    /** The size as shown to the user, e.g. "210 × 297 mm"; pixels carry no unit. */
    val formattedSize: String
        get() = "${width.plain()} × ${height.plain()}" + if (unit == "px") "" else " $unit"

    private fun Float.plain(): String = if (this % 1f == 0f) toInt().toString() else toString()

    /** Untitled formats are named after their size. */
    fun defaultTitle(): String = name.ifEmpty { formattedSize }

    /** Formats in pixels, and all formats while the filter is off, pass the paper unit filter. */
    val isUnfiltered: Boolean
        get() = disablePaperMeasurementUnitFilter || unit.isEmpty() || unit == "px" ||
                paperMeasurementUnitFilter.name.lowercase().startsWith(unit.lowercase())

    /** Whether this format belongs to [category]; with [bySize] a format of the same size does too. */
    fun matches(category: FormatCategory, bySize: Boolean): Boolean =
        category.formats.any { it.id == id || bySize && it.width == width && it.height == height && it.unit == unit } ||
                this.category?.let { it.id == category.id || it.name == category.name } == true

    /** Whether the backend offers this format as a print product. */
    @SerializedName("is_printable")
    var isPrintable: Boolean = false

    /** A format for screens only, not offered as a print product. */
    val isDigital: Boolean get() = !isPrintable

    /** Whether this format is one of [category]'s own, not just of the same size. */
    fun isInCategory(category: FormatCategory): Boolean = matches(category, false)

    /** A format that is switched on and passes the paper unit filter can be picked. */
    override val isAvailable: Boolean get() = isEnabled && isUnfiltered

    /** The blank size of this format, as the editor reads it back from its arguments. */
    fun describe(): String = Gson().toJson(Size(width, height))

    public override fun clone(): LayoutFormat = super.clone() as LayoutFormat
}
