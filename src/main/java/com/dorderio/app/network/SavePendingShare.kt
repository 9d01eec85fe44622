/*
 * Passes the share-after-download key prefix and the download request id to
 * PreferenceWriter.updateKey with the given preferences.
 */
package com.dorderio.app.network

import android.content.SharedPreferences
import com.dorderio.app.fragments.PreferenceWriter

suspend fun savePendingShare(prefs: SharedPreferences, downloadRequestId: String) {
    PreferenceWriter.updateKey(StringBuilder("prefsKeyShareAfterDownload_"), downloadRequestId, prefs)
}
