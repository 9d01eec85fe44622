/*
 * Decides whether the GDPR may apply to the current user by checking several country signals
 * against the fixed lists in GdprRegions. The suspend gdprMayApply tries a user country, then the
 * device locale's country, then the SIM or network country, then the default time zone, and stops
 * at the first match. Country codes are trimmed and uppercased before lookup. Each suspend
 * function has a callback form that launches it in contextScope() and passes the result on.
 */
package com.dorderio.app.utilities

import android.content.Context
import android.telephony.TelephonyManager
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.contextScope
import com.dorderio.core.util.telephonyManager
import com.dorderio.core.util.withDispatcher
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * The order of the checks matters: the SIM lookup switches dispatcher, and it only runs when both
 * the user country and the locale fail. A null user or SIM country counts as no match.
 */
suspend fun Context.gdprMayApply() =
        getUserCountry()?.gdprMayApply == true || deviceLocale.country.gdprMayApply || simCountryCode()?.gdprMayApply == true || TimeZone.getDefault().gdprMayApply
fun Context.gdprMayApply(callback: (Boolean) -> Unit) {
    contextScope().launch {
        callback(gdprMayApply())
    }
}

/**
 * Empty and blank codes never match: "de " normalizes to "DE" and matches, while "  " trims to ""
 * and does not.
 */
val String.gdprMayApply: Boolean get() = isNotEmpty() && normalized().let { it in GdprRegions.GDPR_COUNTRIES }
/**
 * Matches the zone ID exactly, so an offset ID such as "GMT+01:00" gives false.
 */
val TimeZone.gdprMayApply: Boolean get() = id.isNotEmpty() && id in GdprRegions.GDPR_TIME_ZONES

suspend fun Context.simCountryCode() =
        withDispatcher(backgroundDispatcher()) {
            this@simCountryCode.telephonyManager.run {
                // falls back to the network country unless the phone is CDMA
                with(simCountryIso?.takeIf { it.length == 2 } ?: (if (phoneType != TelephonyManager.PHONE_TYPE_CDMA) networkCountryIso?.takeIf { it.length == 2 } else null)) {
                    if (this?.length == 2) normalized() else null
                }
            }
        }

fun Context.simCountryCode(callback: (String?) -> Unit) {
    contextScope().launch {
        callback(simCountryCode())
    }
}

/** A country code as the region lists hold it: "de " gives "DE". */
private fun String.normalized(): String = trim().uppercase(Locale.ROOT)

/** Where the GDPR may apply: the European Economic Area, Switzerland and the United Kingdom. */
object GdprRegions {
    val GDPR_COUNTRIES = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU",
        "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "CH", "GB"
    )

    /** The time zones of those countries. */
    val GDPR_TIME_ZONES = setOf(
        "Europe/Vienna", "Europe/Brussels", "Europe/Sofia", "Europe/Zagreb", "Asia/Nicosia", "Europe/Nicosia", "Europe/Prague",
        "Europe/Copenhagen", "Europe/Tallinn", "Europe/Helsinki", "Europe/Paris", "Europe/Berlin", "Europe/Athens",
        "Europe/Budapest", "Europe/Dublin", "Europe/Rome", "Europe/Riga", "Europe/Vilnius", "Europe/Luxembourg",
        "Europe/Malta", "Europe/Amsterdam", "Europe/Warsaw", "Europe/Lisbon", "Atlantic/Azores", "Atlantic/Madeira",
        "Europe/Bucharest", "Europe/Bratislava", "Europe/Ljubljana", "Europe/Madrid", "Atlantic/Canary", "Africa/Ceuta",
        "Europe/Stockholm", "Atlantic/Reykjavik", "Europe/Vaduz", "Europe/Oslo", "Europe/Zurich", "Europe/London"
    )
}
