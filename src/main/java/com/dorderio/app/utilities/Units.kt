package com.dorderio.app.utilities

/**
 * A length in [unit] ("px", "in", "cm", "mm" or "pt") in pixels at [pixelsPerInch]; a length in
 * pixels, or in a unit that isn't known, stays as it is.
 */
fun Float.xUnitsToPx(unit: String, pixelsPerInch: Float): Float = when (unit) {
    "in" -> this * pixelsPerInch
    "cm" -> this / 2.54f * pixelsPerInch
    "mm" -> this / 25.4f * pixelsPerInch
    "pt" -> this / 72f * pixelsPerInch
    else -> this
}
