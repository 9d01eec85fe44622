package com.dorderio.app.utilities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.TelephonyManager
import com.dorderio.core.util.isOnline
import java.util.Locale

/**
 * The country the device is in, from the SIM or else the mobile network, as an upper-case ISO
 * code; null without either.
 */
fun Context.detectCountryCode(): String? {
    val telephony = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return null
    return (telephony.simCountryIso?.takeIf { it.length == 2 }
        ?: telephony.networkCountryIso?.takeIf { it.length == 2 })
        ?.uppercase(Locale.US)
}

/**
 * A file name for what [url] points at: its last path segment without the query, with anything
 * that isn't a letter, digit, dot, dash or underscore replaced, and the URL's hash added so that
 * two URLs ending alike don't share a file.
 */
fun fileNameFromUrl(url: String): String {
    val last = url.substringBefore('?').substringBefore('#').trimEnd('/').substringAfterLast('/')
    val safe = last.replace(Regex("[^A-Za-z0-9._-]"), "_").takeLast(100)
    return "${url.hashCode().toUInt()}_$safe"
}

@JvmName("fileNameOfUrl")
fun String.fileNameFromUrl(): String = fileNameFromUrl(this)

/** Opens this app's page in the Play Store app, or on the web without it. */
fun Activity.openAppStorePage() {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
}

/** Opens this app's store page to update it; [onSkipped] runs when nothing can open that page. */
fun Activity.updateApp(onSkipped: () -> Unit) = try {
    openAppStorePage()
} catch (e: ActivityNotFoundException) {
    onSkipped()
}

/** Tells the user to check the connection when [context] has none; true when it had none. */
fun notifyIfOffline(context: Context): Boolean {
    if (context.isOnline()) return false
    android.widget.Toast.makeText(context, com.dorderio.wattpadcovers.R.string.please_check_your_connection, android.widget.Toast.LENGTH_LONG).show()
    return true
}
