package com.dorderio.app.utilities

private val WEIGHT_NAMES = mapOf(
    "100" to "Thin", "200" to "ExtraLight", "300" to "Light", "400" to "Regular", "500" to "Medium",
    "600" to "SemiBold", "700" to "Bold", "800" to "ExtraBold", "900" to "Black"
)

/**
 * The name a brand kit font file gets for this style key of a font source: "regular" gives
 * "Regular", "italic" gives "Italic", "700" gives "Bold" and "700italic" gives "Bold Italic".
 */
fun String.styleDisplayName(): String {
    val italic = endsWith("italic", ignoreCase = true)
    val weight = removeSuffix("italic").removeSuffix("Italic").ifEmpty { "400" }
    val weightName = WEIGHT_NAMES[weight] ?: weight.replaceFirstChar { it.uppercase() }
    return when {
        !italic -> weightName
        weightName == "Regular" -> "Italic"
        else -> "$weightName Italic"
    }
}

/**
 * The family and the style of an uploaded font file, from its name: ".../Open Sans-Bold Italic.ttf"
 * gives "Open Sans" to "Bold Italic"; a name without a style gives "Regular".
 */
fun String.parseFontPath(): Pair<String, String> {
    val name = substringAfterLast('/').substringBeforeLast('.')
    val family = name.substringBeforeLast('-').trim()
    val style = if ('-' in name) name.substringAfterLast('-').trim() else ""
    return family to style.ifEmpty { "Regular" }
}

/**
 * The style keys ("regular", "700", "700italic" ...) of these comma-separated style names, the
 * reverse of [styleDisplayName]: "Regular, Bold Italic" gives ["regular", "700italic"].
 */
fun String.toVariantList(): List<String> = split(',').map { it.trim() }.filter { it.isNotEmpty() }.map { name ->
    val italic = name.endsWith("italic", ignoreCase = true)
    val weightName = name.removeSuffix("Italic").removeSuffix("italic").trim()
    val weight = WEIGHT_NAMES.entries.firstOrNull { it.value.equals(weightName, ignoreCase = true) }?.key
        ?: weightName.takeIf { it.all(Char::isDigit) && it.isNotEmpty() } ?: "400"
    when {
        weight == "400" && italic -> "italic"
        weight == "400" -> "regular"
        italic -> "${weight}italic"
        else -> weight
    }
}

/**
 * Writes the CSS @font-face rule of [fontFamily] in [variant] ("700italic" gives weight 700 and
 * style italic; a bare "italic" or "regular" the regular weight) with the font file [fontFileName].
 */
fun java.io.BufferedWriter.writeFontFaceRule(fontFamily: String, variant: String, fontFileName: String) {
    val weight = variant.removeSuffix("italic").ifEmpty { "regular" }.let { if (it == "regular") "400" else it }
    val style = if (variant.endsWith("italic")) "italic" else "normal"
    write("@font-face { font-family: \"$fontFamily\"; font-weight: $weight; font-style: $style; src: url('$fontFileName'); }")
    newLine()
}
