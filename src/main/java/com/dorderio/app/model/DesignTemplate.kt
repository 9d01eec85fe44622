/*
 * Models a Gson-deserialized design template whose numeric id alone drives equality, hashing and
 * text form. The format, credit cost and preview URL are worked out on demand, and the format
 * comes from a lookup in the shared formats repository.
 */
package com.dorderio.app.model

import com.dorderio.app.Dorderio
import com.google.gson.annotations.SerializedName

open class DesignTemplate : TemplateItem {

    @SerializedName("id")
    var id: Long = 0

    @SerializedName("format")
    var formatId: Long = 0

    /**
     * Ids are compared as strings, so format 12 matches a format whose id is "12"; the result is
     * null when none match.
     */
    fun findFormat(): LayoutFormat? = Dorderio.formatsRepository.layoutFormats().firstOrNull { it.id == formatId.toString() }

    @SerializedName("name")
    var name: String? = null

    @SerializedName(value = "url", alternate = ["cover"])
    var url: String? = null

    @Transient
    override var knownSize: Size? = null

    @SerializedName("size")
    final override var assumedSize: Size? = null

    @SerializedName("is_premium")
    var isPremium: Boolean = false

    @SerializedName("credits")
    var credits: Int? = null

    /**
     * Explicit credits win; otherwise presentations cost 2 and anything else, including a null
     * format, costs 1.
     */
    open fun requiredCredit(format: LayoutFormat?): Int = credits ?: if (format?.type == "presentation" || format?.category?.type == "presentations") 2 else 1

    @Transient
    var isLoadingPlaceholder = false

    /**
     * Format dimensions come first; otherwise the project's first page supplies them, and either
     * may be null.
     */
    fun getPreviewUrl(format: LayoutFormat?, project: Project?, fallback: Boolean = false, minAspectRatioForMediumSize: Double = 4.0): String? =
        getPreviewUrl(format?.width?.toDouble() ?: project?.pages?.firstOrNull()?.width, format?.height?.toDouble() ?: project?.pages?.firstOrNull()?.height, fallback, minAspectRatioForMediumSize)

    // The size hints are not used here, the stored URL is returned as is
    open fun getPreviewUrl(width: Double?, height: Double?, fallback: Boolean = false, minAspectRatioForMediumSize: Double = 4.0): String? =
        url

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check means a subclass instance with the same id is not equal.
        if (javaClass != other?.javaClass) return false
        other as DesignTemplate
        return id == other.id
    }

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = id.toString()
}
