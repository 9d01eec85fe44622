/*
 * Gives a Context's system services as typed members: each passes the context, its own name, the
 * service's Context constant and a message to getSystemService, then casts the answer to that
 * manager's type.
 */
package com.dorderio.core.util

import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.view.inputmethod.InputMethodManager

/**
 * Each read of this getter repeats the lookup and the cast.
 */
val Context.telephonyManager: TelephonyManager
    get() = getSystemService(this, "telephonyManager", Context.TELEPHONY_SERVICE, "No telephony service") as TelephonyManager

val Context.inputMethodManager: InputMethodManager
    get() = getSystemService(this, "inputMethodManager", Context.INPUT_METHOD_SERVICE, "No input method service") as InputMethodManager

val Context.notificationManager: NotificationManager
    get() = getSystemService(this, "notificationManager", Context.NOTIFICATION_SERVICE, "No notification service") as NotificationManager

val Context.connectivityManager: ConnectivityManager
    get() = getSystemService(this, "connectivityManager", Context.CONNECTIVITY_SERVICE, "No connectivity service") as ConnectivityManager

/**
 * A function rather than a property, unlike the others, with the same lookup and cast.
 */
fun Context.getClipboardManager(): ClipboardManager =
    getSystemService(this, "clipboardManager", Context.CLIPBOARD_SERVICE, "No clipboard service") as ClipboardManager
