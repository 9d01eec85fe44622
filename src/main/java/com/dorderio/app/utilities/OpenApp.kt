/*
 * Opens an installed app by its package name, else its store page, and tracks each attempt with
 * Analytics first; a market: link that no app handles falls back to the store's web page.
 */
package com.dorderio.app.utilities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens [app] when installed, else its store page. */
fun Context.openApp(app: App, source: String = "") = openApp(app.packageName, source)

fun Context.openApp(packageName: String, source: String) {
    Analytics.track("Open app", mapOf("app" to packageName, "source" to source))
    // The launch intent is null when the package isn't installed or has no launcher activity, and
    // then the store page opens instead.
    val launch = packageManager.getLaunchIntentForPackage(packageName)?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(launch ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}

/** Opens the store page of [packageName], where the app is got. */
fun Context.openAppInStore(packageName: String, source: String) {
    Analytics.track("Open app in store", mapOf("app" to packageName, "source" to source))
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        // Reached when nothing handles market: links, such as on a device without a store app.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}
