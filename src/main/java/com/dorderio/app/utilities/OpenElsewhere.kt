package com.dorderio.app.utilities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens [path] of [app]'s website in that app when it is installed, else the app's store page;
 * then runs [andDo]. With [newTask] the app opens in a task of its own.
 */
fun Context.openInApp(app: App, path: String, newTask: Boolean, andDo: () -> Unit) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(app.website + path)).setPackage(app.packageName)
    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (App.isInstalled(app.packageName, this) && intent.resolveActivity(packageManager) != null)
        startActivity(intent)
    else
        openApp(app, path)
    andDo()
}

/** Opens [path] of the website [baseUrl] in the browser, then runs [andDo]. */
fun Context.openWebsite(baseUrl: String, path: String, andDo: () -> Unit) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl + path)))
    } catch (e: ActivityNotFoundException) {
        Analytics.logError("No browser for $baseUrl$path")
    }
    andDo()
}

/** Runs [block] once the web views carry the session's cookies, so links open signed in. */
fun withSessionCookies(block: () -> Unit) {
    setCookies()
    block()
}
