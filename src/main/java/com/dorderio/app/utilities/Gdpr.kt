package com.dorderio.app.utilities

import android.content.Context
import android.telephony.TelephonyManager
import com.dorderio.core.util.backgroundDispatcher
import com.dorderio.core.util.normalized
import com.dorderio.core.util.scope
import com.dorderio.core.util.telephonyManager
import com.dorderio.core.util.withDispatcher
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * Any single signal is enough: account country, locale country, SIM or network country, or default
 * time zone. A null country counts as no match.
 */
suspend fun Context.gdprMayApply() =
        getUserCountry()?.gdprMayApply == true || getDeviceLocale().country.gdprMayApply || simCountryCode()?.gdprMayApply == true || TimeZone.getDefault().gdprMayApply
fun Context.gdprMayApply(callback: (Boolean) -> Unit) {
    scope().launch {
        callback(gdprMayApply())
    }
}

/**
 * Empty codes are rejected before normalizing.
 */
val String.gdprMayApply: Boolean get() = isNotEmpty() && normalized().let { it in GdprRegions.GDPR_COUNTRIES }
val TimeZone.gdprMayApply: Boolean get() = id.isNotEmpty() && id in GdprRegions.GDPR_TIME_ZONES

suspend fun Context.simCountryCode() =
        withDispatcher(backgroundDispatcher()) {
            // Only two-letter codes are accepted; anything else yields null.
            this@simCountryCode.telephonyManager.run {
                // falls back to the network country unless the phone is CDMA
                with(simCountryIso?.takeIf { it.length == 2 } ?: (if (phoneType != TelephonyManager.PHONE_TYPE_CDMA) networkCountryIso?.takeIf { it.length == 2 } else null)) {
                    if (this?.length == 2) normalized() else null
                }
            }
        }

fun Context.simCountryCode(callback: (String?) -> Unit) {
    scope().launch {
        callback(simCountryCode())
    }
}
