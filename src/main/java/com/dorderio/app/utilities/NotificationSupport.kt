package com.dorderio.app.utilities

import android.content.Context
import android.content.Intent
import com.dorderio.app.AppConfig
import com.dorderio.app.Dorderio
import com.dorderio.app.activity.main.ProfileActivity
import com.dorderio.app.model.Event
import com.dorderio.app.model.cacheJson
import com.dorderio.app.model.cachedConversion
import com.dorderio.core.base.getString2
import com.dorderio.core.util.mainDispatcher
import com.dorderio.core.util.openUrl
import com.dorderio.wattpadcovers.R
import kotlinx.coroutines.withContext
import org.json.JSONObject

// What the notifications screen needs of downloads, conversions and profiles.

/** The key that a downloaded file's name is kept under ("prefsKeyNameForUrl_<key>"): its URL; null for none. */
fun keyForUrl(url: String): String? = url.takeIf { it.isNotEmpty() }

/** A conversion's data URL as the backend can be asked for it: relative ones are on the backend's host. */
fun resolveUrl(url: String): String =
    normalizeUrl(url).let { if (it.startsWith("http")) it else AppConfig.baseUrl + it.removePrefix("/") }

/** Fetches the details of the conversion at [url] and keeps them; null when they could not be had. */
suspend fun fetchConversionData(url: String, @Suppress("UNUSED_PARAMETER") showProgress: Boolean): JSONObject? =
    Dorderio.repository.fetch(resolveUrl(url), baseUrl = "").data?.also { cacheJson(url, it) }

/** What the kept details of the conversion at this data URL say, null before they were fetched. */
fun String.conversionMessage(): String? = cachedConversion()?.optString("message")?.takeIf { it.isNotEmpty() }

/** The line that a finished conversion shows on the notifications screen. */
fun conversionLabel(url: String): String = url.conversionMessage() ?: getString2(R.string.file_converted)

/** Opens the converted file that the conversion at [url] made, as its details name it. */
suspend fun Context.openPdfFromUrl(url: String) {
    val data = url.cachedConversion() ?: fetchConversionData(url, false)
    withContext(mainDispatcher) { openUrl(data?.optString("file_url")?.takeIf { it.isNotEmpty() } ?: resolveUrl(url)) }
}

/** Opens the profile of user [userId] on its tab [tab] (-1 for the first). */
fun Context.viewUserProfile(userId: String, tab: Int) {
    startActivity(Intent(this, ProfileActivity::class.java).putExtra("item", userId).putExtra("index", tab))
}

/** Tells the screens that show the notification count that it changed. */
suspend fun updateNotificationCounts() = withContext(mainDispatcher) { Event("cmdNewNotifications").post() }

/** Shows [project] in the viewer, on its page [page] (one-based). */
fun Context.openProjectViewer(project: com.dorderio.app.model.Project, page: Int) {
    startActivity(
        Intent(this, com.dorderio.app.activity.main.ViewerActivity::class.java)
            .putExtra("argProject", project.toJson()).putExtra("index", page - 1)
    )
}

/** Tells the user that the project could not be loaded. */
fun Context.showLoadError() = com.dorderio.core.util.toast(this, R.string.could_not_load_project)
