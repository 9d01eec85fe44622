/*
 * Describes a font family deserialized by Gson, with the style-to-file map built lazily from the
 * variants that have a file. createVariant makes a single-variant child that keeps the family as
 * its parent. The child builds its styles from the parent's variant list, filtered by its own
 * one-entry files map. Completeness is tracked separately for company and user contexts.
 * buildQueryString turns a style into request parameters, and clone copies the font.
 */
package com.dorderio.app.model

import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.utilities.Fonts
import com.dorderio.app.utilities.displayNameOfStyle
import com.dorderio.app.utilities.styleOfVariant
import com.dorderio.app.utilities.weightOf
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.toJson
import com.dorderio.core.util.typeToken
import com.google.gson.annotations.SerializedName

class GoogleFont(
    familyName: String,
    @SerializedName("category")
    val category: String,
    @SerializedName("variants")
    val variants: List<String>,
    @SerializedName("subsets")
    val subsets: List<String>,
    @SerializedName("files")
    val files: Map<String, String>,
    @SerializedName("variant_name")
    private val variantName: String?,
    @SerializedName("variant_parent")
    private val variantParent: GoogleFont?
) : FontFamily(familyName) {

    @SerializedName("family_styles")
    override var styles: Map<String, String> = mutableMapOf()
        get() {
            // the field may be null after deserialization
            @Suppress("SENSELESS_COMPARISON")
            if (field == null) field = mutableMapOf()
            // An empty map is rebuilt on each read, so a font with no variant found in files
            // rebuilds every time.
            if (field.isEmpty()) {
                val built = LinkedHashMap<String, String>()
                (variantParent ?: this).variants.forEach {
                    if (it in files)
                        built[styleOfVariant(it)] = files.getValue(it)
                }
                field = built
            }
            return field
        }

    val displayName: String
        get() = variantName ?: familyName

    val style: String
        get() = variants.firstOrNull()?.let { styleOfVariant(it) } ?: findNearestStyle(400, false)

    /**
     * Gson skips transient fields, so these are null (unknown) after deserialization or a JSON
     * clone.
     */
    @Transient
    private var isCompleteInUserAssets: Boolean? = null

    @Transient
    private var isCompleteInCompanyAssets: Boolean? = null

    fun isComplete(context: BrandKitContext) = if (context.isCompany) isCompleteInCompanyAssets else isCompleteInUserAssets

    fun setComplete(context: BrandKitContext, complete: Boolean) {
        if (context.isCompany)
            isCompleteInCompanyAssets = complete
        else
            isCompleteInUserAssets = complete
    }

    /**
     * Returns null if the variant has no file. With addFamilyName, the display name is the family
     * name, a space, then the style's display name.
     */
    fun createVariant(variant: String, addFamilyName: Boolean = false) = if (variant in files) GoogleFont(
        familyName,
        category,
        listOf(variant),
        subsets,
        mapOf(variant to files.getValue(variant)),
        "".let { if (addFamilyName) "$familyName " else it } + displayNameOfStyle(styleOfVariant(variant)),
        this
    ) else null

    fun buildQueryString(fontStyle: String) = buildString {
        // The suffix is matched case-insensitively. For example, "Roboto Condensed" sends
        // name=Roboto plus width=75, after ten characters are dropped.
        val condensed = familyName.endsWith(CONDENSED, true)

        append("name=")
        append(if (condensed) familyName.dropLast(CONDENSED.length) else familyName)

        append("&weight=")
        append(weightOf(fontStyle))

        append("&italic=")
        append(if (fontStyle.contains("Italic")) 1 else 0)

        if (condensed) {
            append("&width=75")
        }

        // Only families, and not variants made by createVariant, ask for best effort.
        if (variantName == null) {
            append("&besteffort=true")
        }
    }

    companion object {
        const val CONDENSED = " Condensed"

        fun findFont(family: String, variant: String) = Fonts.GOOGLE.firstOrNull {
            it.familyName == family && variant in it.variants
        }
    }

    /**
     * Copies by a Gson round trip. If that yields null, it builds the copy by hand, with copied
     * collections and a cloned parent.
     */
    public override fun clone(): GoogleFont = fromJson(toJson(this), typeToken<GoogleFont>()) ?: GoogleFont(
        familyName,
        category,
        variants.toList(),
        subsets.toList(),
        files.toMutableMap(),
        variantName,
        variantParent?.clone()
    )
}
