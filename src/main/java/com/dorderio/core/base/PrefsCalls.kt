package com.dorderio.core.base

import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken

// The preference calls in the form that the decompiled callers write them: the preferences first.

fun getString(prefs: SharedPreferences, key: String): String = prefs.getString(key)

fun getLong(prefs: SharedPreferences, key: String): Long = prefs.getLong(key)

fun getBoolean(prefs: SharedPreferences, key: String): Boolean = prefs.getBoolean(key)

fun getStringSet(prefs: SharedPreferences, key: String): Set<String> = prefs.getStringSet(key)

fun putString(prefs: SharedPreferences, key: String, value: String) = prefs.put(key, value)

fun putStringSet(prefs: SharedPreferences, key: String, value: Set<String>) = prefs.put(key, value)

/** Stores [value] under [key] as JSON; null removes the key. */
fun put(prefs: SharedPreferences, key: String, value: Any?) {
    prefs.putObject(key, value)
}

@JvmName("putJsonOf")
fun SharedPreferences.put(key: String, value: Any?) = put(this, key, value)

fun remove(prefs: SharedPreferences, key: String) = prefs.remove(key)

/** The list kept under [key] as JSON of [listType], empty when there is none. */
fun <T> getList(prefs: SharedPreferences, key: String, listType: TypeToken<List<T>>): MutableList<T> =
    prefs.getList(key, listType).toMutableList()

fun <T> SharedPreferences.Editor.putTyped(key: String, value: T, type: TypeToken<T>): SharedPreferences.Editor = putObject(key, value, type)
