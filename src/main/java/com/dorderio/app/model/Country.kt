package com.dorderio.app.model

import java.util.Locale

/** A country by its ISO 3166 [code], named from the platform's locale data. */
class Country(val code: String) {
    private val locale = Locale("", code)

    /** The name in English. */
    val name: String get() = locale.getDisplayCountry(Locale.ENGLISH)

    /** The name in the user's language. */
    val displayName: String get() = locale.displayCountry

    /** The name in the country's own language, or [displayName] when the platform has none. */
    val nativeName: String
        get() = Locale.getAvailableLocales().firstOrNull { it.country == code && it.language.isNotEmpty() }
            ?.let { locale.getDisplayCountry(it) } ?: displayName
}
