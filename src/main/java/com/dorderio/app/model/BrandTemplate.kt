package com.dorderio.app.model

import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * A company's brand template: designs made from it keep to its pages and to the restrictions the
 * company set ("restricted" designs).
 */
open class BrandTemplate : Template() {
    @SerializedName("restricted_id")
    var restrictedId: String? = null

    /** The template offers options (such as automation) beyond opening it. */
    @SerializedName("has_options")
    var hasOptions: Boolean = false

    @SerializedName("has_restrictions")
    var hasRestrictions: Boolean = false

    @SerializedName("format_key")
    var formatKey: String? = null

    val hasMultiplePages: Boolean get() = isMultiPage || pages.size > 1

    /** The template's rendered picture, once cached. */
    val file: File? get() = fileFor(id)

    companion object {
        val directory: File get() = File(svgCacheFolder, "brand").apply { mkdirs() }

        val svgFontsCssFile: File get() = Template.svgFontsCssFile

        fun fileFor(id: Long): File = File(directory, "$id.svg")
    }
}

/** Template actions name a [BrandTemplate] so. */
typealias RestrictedTemplate = BrandTemplate
