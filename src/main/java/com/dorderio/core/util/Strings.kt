package com.dorderio.core.util

/** "AccountSetup Intro" gives "account_setup intro": an underscore before each inner capital, all lowercase. */
/** The key of an enum constant as the backend names it: ICON gives "icon". */
fun keyOf(value: Enum<*>): String = value.name.lowercase()

/** The name as the analytics events take it: "Add text" gives "add_text". */
fun String.asEventName(): String = trim().lowercase().replace(' ', '_')

fun String.toSnakeCase(): String = buildString {
    this@toSnakeCase.forEachIndexed { i, c ->
        if (c.isUpperCase() && i > 0 && this@toSnakeCase[i - 1].let { it.isLowerCase() || it.isDigit() })
            append('_')
        append(c.lowercaseChar())
    }
}

/** A snake-case name as a reader sees it: "print_shop" gives "Print shop". */
fun String.toDisplayText(): String = lowercase().replace('_', ' ').trim().replaceFirstChar { it.uppercase() }

/** This address as a Uri, such as a link to open in the browser. */
fun String.toWebUri(): android.net.Uri = android.net.Uri.parse(this)

/** The integer this string holds, or null. */
fun String.toIntegerOrNull(): Int? = trim().toIntOrNull()

/** This text lowercase with its accents dropped: "Éclair Crème" gives "eclair creme". */
fun String.normalizeText(): String =
    java.text.Normalizer.normalize(this, java.text.Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "").lowercase(java.util.Locale.ROOT)

/** The name of [value] as analytics read it: CREATE_TEMPLATE gives "Create template". */
fun readableName(value: Enum<*>): String = value.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }

/** This text, or null when it is empty. */
fun String.takeIfNotEmpty(): String? = takeIf { it.isNotEmpty() }
