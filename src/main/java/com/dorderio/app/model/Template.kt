/*
 * Models a design template as its JSON gives it, adding flags, a thumbnail location and pages to
 * DesignTemplate. When the JSON leaves out the thumbnail source or folder, the master bucket or
 * encoded id is used instead. The preview URL comes from the first page, or from DesignTemplate
 * when there are no pages or that page builds none. SVG copies of templates are cached as files
 * named by id, in a folder under the cache directory. fillPreviewUrl copies an animation's preview
 * URL to the top-level "preview_url" of a template's JSON, which is the key animatedPreviewUrl is
 * read from.
 */
package com.dorderio.app.model

import com.dorderio.core.base.getCacheDirectory
import com.dorderio.core.util.optNullableString
import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

open class Template : DesignTemplate() {
    @SerializedName("is_draft")
    var isDraft: Boolean = false

    @SerializedName("is_multipage")
    var isMultiPage: Boolean = false

    @SerializedName("is_resizable")
    var isResizable: Boolean = false

    @SerializedName("is_resized")
    var isResized: Boolean = false

    @SerializedName("has_placeholders")
    var hasPlaceholders: Boolean = false

    @SerializedName("preview_url")
    var animatedPreviewUrl: String? = null

    @SerializedName("print_product_type")
    var printProductType: String? = null

    @SerializedName("encoded_id")
    var encodedId = ""

    @SerializedName("master_bucket")
    var master = ""

    /** Where the template's thumbnails are kept ("dorderio", "placeholders" ...). */
    @SerializedName("source")
    var thumbnailSource: String? = null

    /** The folder of the template's page thumbnails under its source. */
    @SerializedName("folder")
    var thumbnailFolder: String? = null

    fun source(): String = thumbnailSource ?: master

    fun folder(): String = thumbnailFolder ?: encodedId

    @SerializedName("pages")
    var pages: MutableList<ThumbnailInfo> = ArrayList()

    val printProduct: PrintProduct?
        get() {
            // A missing type, or one that matches no PrintProduct's typeName, gives null.
            return printProductType?.let { printProductType ->
                PrintProduct.values().firstOrNull { it.typeName == printProductType }
            }
        }

    val svgFile: File
        get() = svgFileOf(id)

    /**
     * Throws when page is outside the indices of pages, e.g. page 1 of a one-page template.
     */
    fun pageSvgFile(page: Int) = pages[page].svgFile

    /**
     * True only with two or more pages; a template with zero or one page is not a set.
     */
    val isSet
        get() = pages.size > 1

    override fun getPreviewUrl(
        width: Double?,
        height: Double?,
        fallback: Boolean,
        minAspectRatioForMediumSize: Double
    ): String? {
        return pages.firstOrNull()?.buildUrlForSize(this, width, height, fallback, minAspectRatioForMediumSize)
            ?: super.getPreviewUrl(width, height, fallback, minAspectRatioForMediumSize)
    }

    companion object {
        const val FONTS_CSS = "fonts.css"

        /**
         * mkdirs runs on every read, so the folder exists before any file in it is written.
         */
        val svgCacheFolder
            get() = File(getCacheDirectory(), "svgCache").apply { mkdirs() }

        fun svgFileOf(templateId: Long): File = File(svgCacheFolder, "$templateId.svg")

        val svgFontsCssFile get() = File(svgCacheFolder, FONTS_CSS)

        /** @see fillPreviewUrl  */
        fun fillPreviewUrls(jaTemplates: JSONArray) {
            (0 until jaTemplates.length()).mapNotNull { jaTemplates.optJSONObject(it) }.forEach(::fillPreviewUrl)
        }

        /**
         * If [joTemplate] has no "preview_url" field, fills it with the
         * "preview_url" found under "metadata" > "animation", if any.
         */
        fun fillPreviewUrl(joTemplate: JSONObject) {
            // An existing "preview_url" is kept, even one set to null; when there is no animation
            // URL, putting null leaves the key out.
            if (!joTemplate.has("preview_url")) {
                joTemplate.put(
                    "preview_url",
                    joTemplate
                        .optJSONObject("metadata")
                        ?.optJSONObject("animation")
                        ?.optNullableString("preview_url")
                )
            }
        }
    }
}

/** The pages of a brand template are its [ThumbnailInfo]s. */
typealias BrandTemplatePage = ThumbnailInfo
