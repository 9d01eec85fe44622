package com.dorderio.app.utilities

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.dorderio.core.base.getDefaultPrefs

/**
 * Records whether the user lets the app post notifications; the event endpoint is told to send
 * none to a device that doesn't (see sendEventSuspending).
 */
fun Context.checkNotificationsEnabled() {
    getDefaultPrefs().edit().putBoolean("prefsKeyNotificationsEnabled", NotificationManagerCompat.from(this).areNotificationsEnabled()).apply()
}

/** Null until [checkNotificationsEnabled] has run. */
fun arePushNotificationsEnabled(): Boolean? =
    getDefaultPrefs().takeIf { it.contains("prefsKeyNotificationsEnabled") }?.getBoolean("prefsKeyNotificationsEnabled", false)
