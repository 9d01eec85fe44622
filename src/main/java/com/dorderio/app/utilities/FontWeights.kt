package com.dorderio.app.utilities

import java.util.Locale

private val STYLE_WEIGHTS = listOf(
    "extralight" to 200, "ultralight" to 200, "semibold" to 600, "demibold" to 600,
    "extrabold" to 800, "ultrabold" to 800, "thin" to 100, "hairline" to 100, "light" to 300,
    "medium" to 500, "bold" to 700, "black" to 900, "heavy" to 900
)

/**
 * The CSS weight of a font style name: a leading number as in "700italic", else its weight word
 * ("SemiBold" is 600), else 400 as for "regular" and "italic".
 */
fun weightOf(style: String): Int {
    style.takeWhile { it.isDigit() }.toIntOrNull()?.let { return it }
    val name = style.lowercase(Locale.ROOT).replace(" ", "").replace("-", "")
    return STYLE_WEIGHTS.firstOrNull { name.contains(it.first) }?.second ?: 400
}

fun isItalicStyle(style: String): Boolean = style.lowercase(Locale.ROOT).let { "italic" in it || "oblique" in it }

/** A length in [unit] in pixels at [dpi]. */
fun toPixels(value: Number, unit: String?, dpi: Number = 300f): Float = value.toFloat().xUnitsToPx(unit.orEmpty(), dpi.toFloat())

fun toPixels(unit: String?, value: Float): Float = toPixels(value, unit)

private val WEIGHT_NAMES = mapOf(
    100 to "Thin", 200 to "ExtraLight", 300 to "Light", 400 to "Regular", 500 to "Medium",
    600 to "SemiBold", 700 to "Bold", 800 to "ExtraBold", 900 to "Black"
)

/** The style name of a Google font variant: "700italic" is "Bold Italic", "italic" is "Italic", "regular" is "Regular". */
fun styleOfVariant(variant: String): String {
    val weight = weightOf(variant)
    val name = WEIGHT_NAMES[weight] ?: "Regular"
    return if (!isItalicStyle(variant)) name else if (weight == 400) "Italic" else "$name Italic"
}

/** A style name with its words apart, for display: "SemiBold Italic" is "Semi Bold Italic". */
fun displayNameOfStyle(style: String): String = style.replace(Regex("([a-z])([A-Z])"), "$1 $2")

/** A variant as its style name: "700italic" is "Bold Italic", "Regular" stays. */
val String.normalizedVariant: String get() = styleOfVariant(this)

/** A trailing style in a font's family name: without it, "Roboto Bold Italic" is "Roboto". */
val fontFamilyNameRegex = Regex("(\\s+(${WEIGHT_NAMES.values.joinToString("|")}))?(\\s+Italic)?$")
