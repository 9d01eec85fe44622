package com.dorderio.app.network

import android.content.Context
import android.content.SharedPreferences
import com.dorderio.app.fragments.PreferenceWriter
import com.dorderio.app.utilities.cleanUpCache
import com.dorderio.core.util.mainDispatcher
import kotlinx.coroutines.withContext

/**
 * Finishes the post-download-share flow: cleans up cached files and updates the
 * "share after download" preference for the request.
 */
internal suspend fun finishShare(
    userPrefs: SharedPreferences,
    requestId: String,
    context: Context
) {
    // Cache cleanup runs on the main dispatcher. The preference below is then updated regardless
    // of what was cleaned.
    withContext(mainDispatcher) { context.cleanUpCache() }

    PreferenceWriter.appendAndSave(StringBuilder("prefsKeyShareAfterDownload_"), requestId, userPrefs)
}
