package com.dorderio.app.utilities

/** An address as the backend may give it made whole: trimmed, with a scheme, without spaces. */
fun normalizeUrl(url: String): String = url.trim().let { if (it.startsWith("//")) "https:$it" else it }.replace(" ", "%20")

@JvmName("normalizedUrl")
fun String.normalizeUrl(): String = normalizeUrl(this)
