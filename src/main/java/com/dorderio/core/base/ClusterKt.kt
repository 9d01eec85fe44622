package com.dorderio.core.base

import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.File

fun SharedPreferences.putStringSetValue(key: String, value: Set<String>) = put(key, value)

fun SharedPreferences.putBooleanValue(key: String, value: Boolean) = put(key, value)

fun SharedPreferences.putStringPref(key: String, value: String) = put(key, value)

/** Stores a list as JSON under [key], written with [listType]. */
fun <T> SharedPreferences.putList(key: String, value: List<T>, listType: TypeToken<List<T>>) = putObject(key, value, listType)

/** The preferences of [target] (a user's id) once registered, else the default ones, as [userPrefs] does. */
fun prefsFor(target: String?): SharedPreferences = PrefsRegistry.PREFERENCES[target] ?: getDefaultPrefs()

fun editPrefsFor(target: String?): SharedPreferences.Editor = prefsFor(target).editor

/** The app's cache directory. */
val appCacheDir: File get() = CACHE_DIRECTORY

/** The app's package name (with ".debug" for debug builds). */
val appPackageName: String get() = PACKAGE_NAME
val applicationId: String get() = PACKAGE_NAME

val appResources: Resources get() = RESOURCES

/** The mobile network operator's name, "unknown" when there is none. */
val carrierName: String get() = CARRIER

/** Runs [block] on the main thread: at once when called there, else posted to it. */
fun runOnMainThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block()
    else Handler(Looper.getMainLooper()).post(block)
}

/** Density-independent pixels in pixels. */
fun dpToPx(dp: Int): Int = dp.dpToPx

fun pxToDp(px: Int): Float = px.toFloat().pxToDp

fun screenSizeDp(): android.graphics.Point = screenSizeDp
fun dpToPx(dp: Float): Float = dp.dpToPx
fun dpToPxInt(dp: Int): Int = dp.dpToPx

/** A value stored as JSON under [key], read with [type]; an empty list when nothing is stored. */
fun <T> SharedPreferences.getTyped(key: String, type: TypeToken<T>): T = getList(key, type)
