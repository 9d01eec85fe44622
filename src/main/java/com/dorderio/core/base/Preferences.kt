/*
 * Extension functions over SharedPreferences and its Editor read, write and remove values under
 * either a String key or a string resource id. Each resource-id overload resolves the id through
 * resourceString and then delegates to the String-key form. Instances come from
 * PrefsRegistry.PREFERENCES by name. Doubles are kept as their string form and objects as JSON
 * through toJson and fromJson, so they must be read back with the matching getDouble, get or
 * getList. Writes on SharedPreferences go through a fresh editor and apply(), while the Editor
 * overloads return the editor for chaining and leave committing to the caller.
 */
package com.dorderio.core.base

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.util.Log
import androidx.annotation.StringRes
import com.dorderio.core.util.fromJson
import com.dorderio.core.util.ioDispatcher
import com.dorderio.core.util.logException
import com.dorderio.core.util.toJson
import com.google.gson.reflect.TypeToken
import java.util.HashSet
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * SupervisorJob keeps one failed child coroutine from cancelling its siblings or the scope itself,
 * and the work runs on ioDispatcher.
 */
val sharedPreferencesScope: CoroutineScope = CoroutineScope(ioDispatcher + SupervisorJob())

/**
 * Each read of this property calls edit() again, so a sequence of puts must be chained on one
 * returned editor and applied from that editor; the lint suppression covers calling edit() here
 * without commit or apply.
 */
val SharedPreferences.editor: SharedPreferences.Editor
    @SuppressLint("CommitPrefEdits")
    get() = edit()

/**
 * Retrieves a registered SharedPreferences instance by name.
 */
@JvmOverloads
fun getPrefs(target: String? = null): SharedPreferences = PrefsRegistry.PREFERENCES[target]!!

/**
 * Uses the same registry lookup as getPrefs, so a target with no registered entry fails on the !!
 * with a NullPointerException, and the default null target picks the entry stored under the null
 * key.
 */
@JvmOverloads
fun getPrefsEditor(target: String? = null): SharedPreferences.Editor = getPrefs(target).editor

operator fun SharedPreferences.contains(@StringRes resId: Int): Boolean = contains(resourceString(resId))

@JvmOverloads
fun SharedPreferences.getBoolean(@StringRes resId: Int, defaultValue: Boolean = false): Boolean =
    getBoolean(resourceString(resId), defaultValue)

/**
 * When the key is absent, the String-key getters here and below return false, 0, 0L, 0f, an empty
 * string or an empty set.
 */
fun SharedPreferences.getBoolean(key: String): Boolean = getBoolean(key, false)

@JvmOverloads
fun SharedPreferences.getInt(@StringRes resId: Int, defaultValue: Int = 0): Int =
    getInt(resourceString(resId), defaultValue)

fun SharedPreferences.getInt(key: String): Int = getInt(key, 0)

@JvmOverloads
fun SharedPreferences.getLong(@StringRes resId: Int, defaultValue: Long = 0L): Long =
    getLong(resourceString(resId), defaultValue)

fun SharedPreferences.getLong(key: String): Long = getLong(key, 0L)

@JvmOverloads
fun SharedPreferences.getFloat(@StringRes resId: Int, defaultValue: Float = 0f): Float =
    getFloat(resourceString(resId), defaultValue)

fun SharedPreferences.getFloat(key: String): Float = getFloat(key, 0f)

@JvmOverloads
fun SharedPreferences.getDouble(@StringRes resId: Int, defaultValue: Double = 0.0): Double =
    getDouble(resourceString(resId), defaultValue)

// Doubles are stored as strings
@JvmOverloads
fun SharedPreferences.getDouble(key: String, defaultValue: Double = 0.0): Double =
    getString(key, null)?.toDouble() ?: defaultValue

@JvmOverloads
fun SharedPreferences.getString(@StringRes resId: Int, defaultValue: String = ""): String =
    getString(resourceString(resId), defaultValue)!!

fun SharedPreferences.getString(key: String): String = getString(key, "")!!

@JvmOverloads
fun SharedPreferences.getStringSet(@StringRes resId: Int, defaultValue: Set<String> = HashSet()): Set<String> =
    getStringSet(resourceString(resId), defaultValue)!!

fun SharedPreferences.getStringSet(key: String): Set<String> = getStringSet(key, HashSet())!!

inline fun <reified T> SharedPreferences.get(@StringRes resId: Int): T? = get(resourceString(resId))

/**
 * Reads a JSON value. A stored "{}" counts as absent; parse failures are logged and yield `null`.
 */
inline fun <reified T> SharedPreferences.get(key: String): T? = try {
    // Passing null as the default lets a missing key be told apart from a stored empty string.
    val string = getString(key, null)
    // The anonymous TypeToken subclass captures the reified T, which is why this function is
    // inline; an object whose JSON was written as {} reads back as null here.
    if (string != null && string != "{}") string.fromJson(object : TypeToken<T>() {}) else null
} catch (t: Throwable) {
    // Cancellation is rethrown so that a calling coroutine still stops, rather than having the
    // cancel logged and swallowed.
    if (t is CancellationException) throw t
    logException(Log.ERROR, t)
    null
}

/**
 * A missing key reads as "[]", so listType must describe a type that "[]" parses into; otherwise
 * the fallback's !! throws.
 */
fun <T> SharedPreferences.getList(@StringRes resId: Int, listType: TypeToken<T>): T =
    getList(resourceString(resId), listType)

// Falls back to an empty list when the stored JSON can't be parsed
fun <T> SharedPreferences.getList(key: String, listType: TypeToken<T>): T =
    getString(key, "[]")!!.fromJson(listType) ?: "[]".fromJson(listType)!!

fun SharedPreferences.remove(@StringRes resId: Int) {
    remove(resourceString(resId))
}

/**
 * apply() updates the in-memory values at once and writes to disk in the background, so the next
 * read already sees the removal.
 */
fun SharedPreferences.remove(key: String) {
    editor.remove(key).apply()
}

fun SharedPreferences.put(@StringRes resId: Int, value: Boolean) {
    put(resourceString(resId), value)
}

fun SharedPreferences.put(key: String, value: Boolean) {
    editor.putBoolean(key, value).apply()
}

fun SharedPreferences.put(@StringRes resId: Int, value: Int) {
    put(resourceString(resId), value)
}

fun SharedPreferences.put(key: String, value: Int) {
    editor.putInt(key, value).apply()
}

fun SharedPreferences.put(@StringRes resId: Int, value: Long) {
    put(resourceString(resId), value)
}

fun SharedPreferences.put(key: String, value: Long) {
    editor.putLong(key, value).apply()
}

fun SharedPreferences.put(@StringRes resId: Int, value: Float) {
    put(resourceString(resId), value)
}

fun SharedPreferences.put(key: String, value: Float) {
    editor.putFloat(key, value).apply()
}

fun SharedPreferences.put(@StringRes resId: Int, value: Double) {
    put(resourceString(resId), value)
}

fun SharedPreferences.put(key: String, value: Double) {
    // The Double is stored as its toString, so 2.5 becomes "2.5", which is the form getDouble
    // parses.
    editor.putString(key, value.toString()).apply()
}

fun SharedPreferences.put(@StringRes resId: Int, value: String) {
    put(resourceString(resId), value)
}

fun SharedPreferences.put(key: String, value: String) {
    editor.putString(key, value).apply()
}

fun SharedPreferences.put(@StringRes resId: Int, value: Set<String>) {
    put(resourceString(resId), value)
}

fun SharedPreferences.put(key: String, value: Set<String>) {
    editor.putStringSet(key, value).apply()
}

@JvmOverloads
fun <T> SharedPreferences.putObject(@StringRes resId: Int, value: T, listType: TypeToken<T>? = null): Boolean =
    putObject(resourceString(resId), value, listType)

@JvmOverloads
fun <T> SharedPreferences.putObject(key: String, value: T, listType: TypeToken<T>? = null): Boolean {
    // Always returns true, whatever happens on disk, because apply() reports no result.
    editor.putObject(key, value, listType).apply()
    return true
}

fun SharedPreferences.Editor.remove(@StringRes resId: Int): SharedPreferences.Editor =
    remove(resourceString(resId))

fun SharedPreferences.Editor.put(@StringRes resId: Int, value: Boolean): SharedPreferences.Editor =
    putBoolean(resourceString(resId), value)

fun SharedPreferences.Editor.put(@StringRes resId: Int, value: Int): SharedPreferences.Editor =
    putInt(resourceString(resId), value)

fun SharedPreferences.Editor.put(@StringRes resId: Int, value: Long): SharedPreferences.Editor =
    putLong(resourceString(resId), value)

fun SharedPreferences.Editor.put(@StringRes resId: Int, value: Float): SharedPreferences.Editor =
    putFloat(resourceString(resId), value)

/**
 * Resolves to the Editor put(String, Double) below, so a Double written through an Editor is also
 * stored as a string.
 */
fun SharedPreferences.Editor.put(@StringRes resId: Int, value: Double): SharedPreferences.Editor =
    put(resourceString(resId), value)

fun SharedPreferences.Editor.put(key: String, value: Double): SharedPreferences.Editor =
    putString(key, value.toString())

fun SharedPreferences.Editor.put(@StringRes resId: Int, value: String): SharedPreferences.Editor =
    putString(resourceString(resId), value)

fun SharedPreferences.Editor.put(@StringRes resId: Int, value: Set<String>): SharedPreferences.Editor =
    putStringSet(resourceString(resId), value)

@JvmOverloads
fun <T> SharedPreferences.Editor.putObject(
    @StringRes resId: Int,
    value: T,
    listType: TypeToken<T>? = null
): SharedPreferences.Editor = putObject(resourceString(resId), value, listType)

// A null value without a type removes the key
@JvmOverloads
fun <T> SharedPreferences.Editor.putObject(
    key: String,
    value: T,
    listType: TypeToken<T>? = null
): SharedPreferences.Editor = if (listType != null) {
    // When a listType is given, the value is serialized with it even if it is null; the key is
    // removed only when no type is passed.
    putString(key, value.toJson(listType))
} else if (value != null) {
    putString(key, value.toJson())
} else {
    remove(key)
}

/**
 * Settles the entry [key]: the pending value stored under it is dropped, so it is not handled again.
 */
fun save(prefs: SharedPreferences, key: String) = prefs.remove(key)

/** `prefs[key] = value` keeps a Boolean, Int, Long, Float, Double, String or string set; null removes the key. */
@Suppress("UNCHECKED_CAST")
operator fun SharedPreferences.set(key: String, value: Any?) {
    // Each branch routes to the typed put, so prefs["n"] = 3 stores an int and prefs["n"] = 3.0
    // stores the string "3.0". Any other type throws IllegalArgumentException naming the value's
    // simple class name and the key.
    when (value) {
        null -> remove(key)
        is Boolean -> put(key, value)
        is Int -> put(key, value)
        is Long -> put(key, value)
        is Float -> put(key, value)
        is Double -> put(key, value)
        is String -> put(key, value)
        is Set<*> -> put(key, value as Set<String>)
        else -> throw IllegalArgumentException("Cannot keep ${value::class.java.simpleName} under $key")
    }
}
