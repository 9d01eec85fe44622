package com.dorderio.app.model

import com.dorderio.app.fragments.library.BrandKitContext
import com.dorderio.app.utilities.Constants
import com.dorderio.app.utilities.Fonts
import com.dorderio.app.utilities.weightOf
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.logVerbose
import com.dorderio.core.util.logWarning
import com.dorderio.core.util.toJson
import com.dorderio.core.util.typeToken
import com.google.gson.annotations.SerializedName
import kotlin.math.abs

/**
 * @param familyName The name of the font, to be used as an exact unique identifier for queries.
 */
open class FontFamily(
    @SerializedName("family") val familyName: String
) : Cloneable {
    companion object {

        /**
         * Logs a warning on every call. If no Google font matches, returns a new family with this
         * name and no styles.
         */
        fun findFirstLocal(name: String): FontFamily {
            logWarning("FONT FAMILY ($name) NOT FOUND, USING FIRST LOCAL FONT")
            return Fonts.GOOGLE.find { it.matchesName(name) } ?: FontFamily(name)
        }

        /**
         * Sources are checked in order: selected fonts, supported fonts, cached company kit, then
         * cached user assets. The first exact, case-sensitive name match wins.
         */
        fun findFamilyByName(name: String): FontFamily? =
            // Check selected font
            Constants.selectedFonts.find { it.matchesName(name) }
                // Check all supported fonts
                ?: Fonts.SUPPORTED.find { it.matchesName(name) }
                // Check font already in KIT
                ?: BrandKitContext.COMPANY_ASSETS.fontFamilies().find { it.matchesName(name) }
                // Check font in Text Assets folder
                ?: BrandKitContext.USER_ASSETS.fontFamilies().find { it.matchesName(name) }

        private fun FontFamily.matchesName(name: String) = familyName == name

        fun forName(name: String): FontFamily? = findFamilyByName(name)

        fun fromFamilyName(name: String): FontFamily = findFamilyByName(name) ?: findFirstLocal(name)
    }

    @SerializedName("id")
    var id: Long? = null

    @SerializedName("b")
    var hideFromPicker = false

    @SerializedName("missing")
    var missing = false

    @SerializedName("context")
    var brandKitContext: BrandKitContext? = null

    val hasBrandKitContext: Boolean get() = brandKitContext != null

    open var styles: Map<String, String> = LinkedHashMap()

    val uploaded: Boolean
        get() = brandKitContext != null

    /**
     * The JSON round trip gives a deep copy. If it yields null, only the context, picker flag and
     * a snapshot of styles are copied; id and missing keep their defaults.
     */
    public override fun clone(): FontFamily =
            fromJson(toJson(this), typeToken<FontFamily>()) ?: FontFamily(familyName).also { copy ->
                copy.brandKitContext = brandKitContext
                copy.hideFromPicker = hideFromPicker
                copy.styles = styles.toMap()
            }

    /**
     * Find the style that supports [italic] combined with the closest weight to [weight].
     */
    fun findNearestStyle(weight: Int, italic: Boolean): String {
        // With no styles, "Regular" is returned even though it is not a key of styles.
        if (styles.isEmpty())
            return "Regular"
        else if (styles.size == 1)
            return styles.keys.first()

        val searchedStyles = getStyleWeights()

        logVerbose("searchedStyles: $searchedStyles")

        // If the italic style is requested, try to find it
        val filteredByItalic = HashMap(searchedStyles.filterKeys { it.contains("italic", true) == italic })

        logVerbose("filteredByItalic: $filteredByItalic")

        // If no style matches the italic flag, all styles are searched instead.
        val stylesToSearch = filteredByItalic.takeIf { it.isNotEmpty() } ?: searchedStyles

        // Find the supported style with a weight closest to the provided weight
        var minDelta: String? = null
        var minAbsDelta = 0

        // A strict less-than keeps the first style seen on a tie. For weight 500 with 400 and 600
        // available, the winner depends on iteration order, which the HashMap does not fix.
        for ((style, styleWeight) in stylesToSearch) {
            // Calculate the absolute delta between the current weight and the weight of the style being iterated
            val absDelta = abs(styleWeight - weight)

            // Update minimums if the absolute delta is less than the minimum or if minimums have not been initialized
            if (minDelta == null || absDelta < minAbsDelta) {
                minDelta = style
                minAbsDelta = absDelta
            }
        }

        logVerbose("searched weight: $weight, found weight: ${styles[minDelta]}")

        // Never null here, because there are at least two styles and the searched map is
        // non-empty.
        return minDelta!!
    }

    fun getStyleWeights(): Map<String, Int> {
        val boldStyles = LinkedHashMap<String, Int>()

        for (style in styles.keys)
            boldStyles[style] = weightOf(style)

        return boldStyles
    }

    /**
     * Get the bold styles (weight of at least 600) whose italic flag matches [italic].
     */
    fun getBoldStyles(italic: Boolean): Map<String, Int> {
        val boldStyles = LinkedHashMap<String, Int>()

        for ((style, weight) in getStyleWeights()) { // Create a map of bold styles with the style as keys and the weight of the style as the value
            // 600 matches the isBold threshold in FontStyle.
            if (weight >= 600) {
                boldStyles[style] = weight
            }
        }

        val filteredBoldStyle = LinkedHashMap<String, Int>()

        for ((style, styleWeight) in boldStyles) {
            if (style.contains("italic", true) == italic) {
                filteredBoldStyle[style] = styleWeight
            }
        }

        return filteredBoldStyle
    }

    /**
     * Equality uses only the exact runtime class and familyName, consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other?.javaClass != javaClass)
            return false

        other as FontFamily

        if (familyName != other.familyName)
            return false

        return true
    }

    override fun hashCode() = familyName.hashCode()

    /**
     * Needs an exact weight match. Returns the first match in styles order, or null.
     */
    fun findStyleByWeight(weight: Int, italic: Boolean): String? {
        return getStyleWeights()
            .filterValues { it == weight }
            .keys
            .filter { it.contains("italic", true) == italic }.firstOrNull()
    }
}
