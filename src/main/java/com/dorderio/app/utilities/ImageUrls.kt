package com.dorderio.app.utilities

import org.json.JSONObject

/** A path segment of digits alone; the last one of an image URL names the resolution it is served at ("877"). */
private val RESOLUTION_SEGMENT = Regex("(?<=/)\\d+(?=/)")

/** The image URL at another resolution: its resolution segment becomes [size] ("/344/", "/877/", "/1754/"). */
fun String.replaceResolutionSubstring(size: String): String {
    val last = RESOLUTION_SEGMENT.findAll(this).lastOrNull() ?: return this
    return replaceRange(last.range, size.trim('/'))
}

fun String.resizedTo(desiredSize: String): String = replaceResolutionSubstring(desiredSize)

/** Whether the image URL has a resolution segment, so that other variants of it are served. */
fun hasThumbVariant(url: String): Boolean = RESOLUTION_SEGMENT.containsMatchIn(url)

/** The image URL of another [variant] ("/thumb/"), put in place of its resolution segment. */
fun withImageVariant(url: String, variant: String): String = url.replaceResolutionSubstring(variant)

/** A new, empty object for a request body. */
fun jsonObject(): JSONObject = JSONObject()

/** The text cut to [maxLength] characters with "…" at the end, for log lines; null stays "null". */
fun String?.ellipsize(maxLength: Int = 40): String =
    if (this == null) "null" else if (length <= maxLength) this else take(maxLength - 1) + "…"
