package com.dorderio.core.util

/** "AccountSetup Intro" gives "account_setup intro": an underscore before each inner capital, all lowercase. */
fun String.toSnakeCase(): String = buildString {
    this@toSnakeCase.forEachIndexed { i, c ->
        if (c.isUpperCase() && i > 0 && this@toSnakeCase[i - 1].let { it.isLowerCase() || it.isDigit() })
            append('_')
        append(c.lowercaseChar())
    }
}

/** The integer this string holds, or null. */
fun String.toIntegerOrNull(): Int? = trim().toIntOrNull()

/** This text lowercase with its accents dropped: "Éclair Crème" gives "eclair creme". */
fun String.normalizeText(): String =
    java.text.Normalizer.normalize(this, java.text.Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "").lowercase(java.util.Locale.ROOT)
