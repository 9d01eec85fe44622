/*
 * Checks whether the processing state stored for a URL matches the requested modes.
 */
package com.dorderio.app.network

import android.content.SharedPreferences
import com.dorderio.app.utilities.pdfStrippingEnabled
import com.dorderio.core.base.getBoolean

/**
 * Fails once the URL is marked modified. The flattened flag defaults to the inverse of
 * pdfStrippingEnabled, and the stripped flag must be true only when stripping is on and conversion
 * was requested.
 */
internal suspend fun isPdfSettingsMatch(prefs: SharedPreferences, url: String?, forImport: Boolean, forConversion: Boolean) =
    !prefs.contains("prefsKeyPdfModified_$url") &&
    prefs.getBoolean("prefsKeyPdfFlattenedForUrl_$url", !pdfStrippingEnabled) == forImport &&
    prefs.getBoolean("prefsKeyPdfStrippedForUrl_$url") == (pdfStrippingEnabled && forConversion)
