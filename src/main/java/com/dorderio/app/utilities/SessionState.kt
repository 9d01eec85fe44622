package com.dorderio.app.utilities

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.dorderio.app.Dorderio
import com.dorderio.core.base.defaultPrefs
import com.dorderio.wattpadcovers.R
import java.util.Locale
import java.util.UUID

// State of the signed-in session on this device, as the log-out and link flows of CookiesKt use it.

/** This installation's id, made once and kept. */
fun getUdid(): String {
    val prefs = defaultPrefs()
    return prefs.getString("prefsKeyUdid", null) ?: UUID.randomUUID().toString().also {
        prefs.edit().putString("prefsKeyUdid", it).apply()
    }
}

/** While a session is recovered, failed sign-ins don't log the user out (see logOut). */
fun setRecoveringSession(recovering: Boolean) {
    defaultPrefs().edit().putBoolean("prefsKeyRecoveringSession", recovering).apply()
}

fun isRecoveringSession(): Boolean = defaultPrefs().getBoolean("prefsKeyRecoveringSession", false)

/** The language the app shows; a signed-out user's choice is kept as the pre-sign-in one. */
fun setAppLocale(locale: Locale) {
    Locale.setDefault(locale)
    defaultPrefs().edit()
        .putString("prefsKeyPreSignInLanguageCode", locale.language)
        .putString("prefsKeyPreSignInCountryCode", locale.country)
        .apply()
}

/**
 * Removes the signed-in user's credentials and profile from this device; a deleted account also
 * loses its own preferences.
 */
fun clearLocalData(fromDelete: Boolean) {
    if (fromDelete)
        preferences().edit().clear().apply()
    defaultPrefs().edit().apply {
        for (key in SESSION_KEYS) remove(key)
    }.apply()
}

private val SESSION_KEYS = listOf(
    "user_id", "user_token", "user_hash", "username", "user_email", "not_logged_in", "offline_mode",
    "userProfileKeyUserIdInCompany", "userProfileKeyGoogleToken", "userProfileKeyFacebookToken",
    "userProfileKeyHashedPassword", "prefsKeyRecoveringSession"
)

/** Ends a log-out once its state is cleared: the app takes requests again. */
fun resetAppState(loggedOut: Boolean) {
    if (loggedOut) Dorderio.setLoggingOut(false)
}

/**
 * Starts the app anew in a fresh task, for example after the environment changed; [environment]
 * is only logged, as it is already stored.
 */
fun Context.restartApp(clearTask: Boolean, environment: String? = null) {
    Analytics.log("Restarting app${environment?.let { " for $it" } ?: ""}")
    val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    startActivity(intent)
    (this as? Activity)?.finishAffinity()
}

/**
 * Tells a signed-in user that a link is for a workspace ([domain]) they have no access to; null
 * when no dialog can show.
 */
fun Context.showCompanyAccessDialog(domain: String): AlertDialog? {
    val activity = this as? Activity ?: return null
    if (activity.isFinishing || activity.isDestroyed) return null
    return AlertDialog.Builder(activity)
        .setTitle(R.string.error)
        .setMessage("$domain: " + getString(R.string.please_sign_in_to_s_with_the_same_account, getString(R.string.app_name_full)))
        .setPositiveButton(android.R.string.ok, null)
        .show()
}
