package com.dorderio.app.utilities

import java.util.Locale

/** The locale of this language code, with [country] when one is given. */
fun String.toLocale(country: String?): Locale = if (country.isNullOrEmpty()) Locale(this) else Locale(this, country)
