package com.dorderio.app.utilities

import com.dorderio.app.model.Cache
import com.dorderio.core.base.prefs
import org.json.JSONArray

/** The opaque color of a brand kit color code (its RGB value). */
fun colorOfCode(colorCode: Int): Int = colorCode or 0xFF000000.toInt()

/** The code of [color] as the brand kit keeps it: its RGB, without the alpha that [colorOfCode] adds back. */
fun colorCode(color: Int): Int = color and 0xFFFFFF

/** The id that follows [marker] in this address, without the file extension: "…/mobile/ab12.jpg" gives "ab12". */
fun String.uuidAfter(marker: String): String = substringAfter(marker).substringBefore('.')

/**
 * The resolution segment of a thumbnail of [width] × [height]: the medium one ("/877/") for shapes at
 * least [minAspectRatioForMediumSize] times longer than wide (or wider than long), else the small one.
 */
fun thumbnailSizeSegment(width: Double?, height: Double?, minAspectRatioForMediumSize: Double): String {
    if (width == null || height == null || width <= 0.0 || height <= 0.0) return "/344/"
    return if (maxOf(width / height, height / width) >= minAspectRatioForMediumSize) "/877/" else "/344/"
}

/** The thumbnail address [url] at the resolution of [segment]. */
fun applySizeSegment(url: String, segment: String): String = url.replaceResolutionSubstring(segment)

/** The address of this picture's large variant for the device, [deviceSegment] being "/tab/" or "/mobile/". */
fun String.toLargeUrl(deviceSegment: String): String = replaceResolutionSubstring(deviceSegment)

/** Keeps [companies] (the JSON of the user's workspaces) for later starts and as [Cache.companies]. */
fun saveCompanies(companies: JSONArray) {
    // None is kept for an empty list, as the update of old installs drops "[]": the company flow is for members (mayUseCompanyFlow).
    prefs().edit().apply { if (companies.length() > 0) putString("prefsKeyCompaniesJsonString", companies.toString()) else remove("prefsKeyCompaniesJsonString") }.apply()
    Cache.companies = (0 until companies.length()).mapNotNull { companies.optJSONObject(it)?.let(CompanyParser) }
}

/** The address with [path] put before its last segment: ".../a.jpg" with "/thumb/" gives ".../thumb/a.jpg". */
fun String.insertPath(path: String): String =
    lastIndexOf('/').let { i -> if (i < 0) this else substring(0, i) + path.trimEnd('/') + substring(i) }
