/*
 * Hands out the app's preferences and forwards the many names its callers use for reads and writes
 * to a few underlying calls. The default preferences come from getPrefs(null). userPrefs falls
 * back to them until PrefsRegistry holds preferences under USER_PREFS. Typed values go through
 * putObject with a TypeToken, either on a fresh editor that is applied or on an editor the caller
 * already holds.
 */
package com.dorderio.core.base

import android.content.SharedPreferences
import androidx.annotation.StringRes
import com.google.gson.reflect.TypeToken

/** The name of the preferences of the signed-in user's data. */
const val USER_PREFS = "user_prefs"

/** The key that the string resource [resId] names. */
fun resourceString(@StringRes resId: Int): String = RESOURCES.getString(resId)

/** The app's default preferences, registered by [PrefsRegistry.getOrCreatePreferences]. */
fun getDefaultPrefs(): SharedPreferences = getPrefs(null)
/**
 * Each of these names returns the same default preferences as getDefaultPrefs.
 */
fun defaultPrefs(): SharedPreferences = getDefaultPrefs()
fun defaultPreferences(): SharedPreferences = getDefaultPrefs()
fun prefs(): SharedPreferences = getDefaultPrefs()
/**
 * Gives the default preferences' editor; nothing it holds is stored until the caller applies or
 * commits it.
 */
fun editDefault(): SharedPreferences.Editor = getDefaultPrefs().editor
fun editPrefs(): SharedPreferences.Editor = editDefault()

/** The preferences of the user's data when registered as a target of [PrefsRegistry], else the default ones. */
fun userPrefs(): SharedPreferences = PrefsRegistry.PREFERENCES[USER_PREFS] ?: getDefaultPrefs()

/**
 * Takes a string resource id rather than a key and hands it to the getString overload that accepts
 * an Int.
 */
fun SharedPreferences.stringPref(@StringRes resId: Int): String = getString(resId)
fun SharedPreferences.setPref(@StringRes resId: Int, value: String) = put(resId, value)
fun SharedPreferences.setPref(key: String, value: String) = put(key, value)
fun SharedPreferences.getStringPref(key: String): String = getString(key)
fun SharedPreferences.prefLong(key: String): Long = getLong(key)

fun SharedPreferences.getBooleanValue(key: String): Boolean = getBoolean(key)
fun SharedPreferences.getStringValue(key: String): String = getString(key)
fun SharedPreferences.stringValue(key: String): String = getString(key)
fun SharedPreferences.getLongValue(key: String): Long = getLong(key)
fun SharedPreferences.getIntValue(key: String): Int = getInt(key)
fun SharedPreferences.getStringSetValue(key: String): Set<String> = getStringSet(key)
/**
 * Gives defaultValue when the key holds nothing, unlike the other reads here, which take no
 * default.
 */
fun SharedPreferences.getDoubleOr(key: String, defaultValue: Double): Double = getDouble(key, defaultValue)
fun SharedPreferences.readString(key: String): String = getString(key)
@JvmName("readStringOf")
fun readString(preferences: SharedPreferences, key: String): String = preferences.getString(key)
fun SharedPreferences.readStringSet(key: String): Set<String> = getStringSet(key)
fun SharedPreferences.writeString(key: String, value: String) = put(key, value)

fun stringSet(preferences: SharedPreferences, key: String): Set<String> = preferences.getStringSet(key)
/**
 * Unlike the overload above, always reads from the default preferences, never the user's.
 */
fun stringSet(key: String): Set<String> = getDefaultPrefs().getStringSet(key)

fun SharedPreferences.putBoolean(key: String, value: Boolean) = put(key, value)
fun SharedPreferences.putInt(key: String, value: Int) = put(key, value)
fun SharedPreferences.putIntValue(key: String, value: Int) = put(key, value)
fun SharedPreferences.putLong(key: String, value: Long) = put(key, value)
fun SharedPreferences.putLongValue(key: String, value: Long) = put(key, value)
fun SharedPreferences.putString(key: String, value: String) = put(key, value)
fun SharedPreferences.saveString(key: String, value: String) = put(key, value)
fun SharedPreferences.putStringValue(key: String, value: String) = put(key, value)
fun SharedPreferences.putStringSet(key: String, value: Set<String>) = put(key, value)

fun SharedPreferences.removeValue(key: String) = remove(key)
fun SharedPreferences.removeKey(key: String) = remove(key)

/** Stores [value] as JSON of [type]. */
fun <T> SharedPreferences.putTyped(key: String, value: T, type: TypeToken<T>): Boolean = putObject(key, value, type)

/**
 * Puts the typed value on an editor the caller already has and returns that editor, so several
 * writes can be chained and then stored together.
 */
fun <T> SharedPreferences.Editor.putEditTyped(key: String, value: T, type: TypeToken<T>): SharedPreferences.Editor = putObject(key, value, type)

/**
 * Writes through the preferences' own editor and applies it, so the caller gets no result, unlike
 * putTyped, which returns a Boolean.
 */
fun <T> SharedPreferences.putEditTyped(key: String, value: T, type: TypeToken<T>) {
    editor.putObject(key, value, type).apply()
}

/** The value kept as JSON under [key], or null when there is none. */
fun <T> SharedPreferences.getJson(key: String, type: com.google.gson.reflect.TypeToken<T>): T? =
    getString(key, null)?.let { com.dorderio.core.util.fromJson(it, type) }
