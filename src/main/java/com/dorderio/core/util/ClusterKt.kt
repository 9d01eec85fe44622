package com.dorderio.core.util

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/** Hands a throwable to the log listeners at the given android.util.Log level. */
fun dispatchThrowable(level: Int, tr: Throwable) = level.dispatchThrowable(tr)

/** The date formats that the backend reads and writes; times are in UTC. */
object DateSerialization {
    val dateFormat: SimpleDateFormat get() = utc("yyyy-MM-dd")
    val dateTimeFormat: SimpleDateFormat get() = utc("yyyy-MM-dd HH:mm:ss")
    val utcDateFormat: SimpleDateFormat get() = utc("yyyy-MM-dd HH:mm:ss")

    private fun utc(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
}

/** A name fit for an asset: each run of characters that are neither letters nor digits becomes one "_". */
fun String?.toAssetName(): String? = this?.replace(Regex("[^\\d\\p{L}]+"), "_")?.trim('_')

/** Short logging calls: a throwable at a level, or as an error. */
object L {
    fun log(level: Int, tr: Throwable) = level.dispatchThrowable(tr)

    fun ex(tr: Throwable) = logException(tr)
}

/** True when the array holds [value] as one of its strings. */
fun org.json.JSONArray.containsString(value: String): Boolean = (0 until length()).any { optString(it, null) == value }

/** Launches [block] in this scope, or returns null when the scope is already cancelled. */
fun kotlinx.coroutines.CoroutineScope.safeLaunch(block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit): kotlinx.coroutines.Job? =
    if (coroutineContext[kotlinx.coroutines.Job]?.isActive == false) null else launch(block = block)

/** True when the string is a web address. */
val String.isUrl: Boolean get() = startsWith("http://", true) || startsWith("https://", true)

/** The lifecycle scope of the activity (or the context's activity), null when there is none. */
val android.content.Context?.lifecycleScopeOrNull: kotlinx.coroutines.CoroutineScope?
    get() = (this as? androidx.lifecycle.LifecycleOwner)?.lifecycleScope
        ?: ((this as? android.content.ContextWrapper)?.baseContext as? androidx.lifecycle.LifecycleOwner)?.lifecycleScope
val android.content.Context?.lifecycleScopeOf: kotlinx.coroutines.CoroutineScope? get() = lifecycleScopeOrNull

/** Launches [block] in [scope], or in the process's scope when there is none. */
fun launchInScopeOrGlobal(scope: kotlinx.coroutines.CoroutineScope?, block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit): kotlinx.coroutines.Job =
    (scope ?: androidx.lifecycle.ProcessLifecycleOwner.get().lifecycleScope).launch(block = block)

/** True when a network with internet access is connected. */
fun android.content.Context.isOnline(): Boolean {
    val manager = getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager ?: return false
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/** Dispatchers for background work and disk access. */
val workerDispatcher: kotlinx.coroutines.CoroutineDispatcher get() = kotlinx.coroutines.Dispatchers.Default
val workDispatcher: kotlinx.coroutines.CoroutineDispatcher get() = workerDispatcher
val diskDispatcher: kotlinx.coroutines.CoroutineDispatcher get() = kotlinx.coroutines.Dispatchers.IO

/** Launches [block] on [dispatcher] in the process's scope. */
fun onDispatcher(dispatcher: kotlinx.coroutines.CoroutineDispatcher, block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit): kotlinx.coroutines.Job =
    androidx.lifecycle.ProcessLifecycleOwner.get().lifecycleScope.launch(dispatcher, block = block)

fun String.capitalizeFirst(): String = replaceFirstChar { it.titlecase(Locale.ROOT) }

fun String.decapitalizeFirst(): String = replaceFirstChar { it.lowercase(Locale.ROOT) }

fun String.toUpperCaseInvariant(): String = uppercase(Locale.ROOT)

/** The string, or null when it is empty. */
fun String?.nonEmptyOrNull(): String? = this?.takeIf { it.isNotEmpty() }

/** "en_us" form of a locale: language, then country when there is one, lower case. */
fun Locale.toLocaleCode(): String = if (country.isEmpty()) language.lowercase(Locale.ROOT) else "${language}_$country".lowercase(Locale.ROOT)
fun Locale.toLanguageCode(): String = toLocaleCode()

/** FLAG_IMMUTABLE where the platform has it (API 23+), else no flag. */
val immutableFlag: Int
    get() = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) android.app.PendingIntent.FLAG_IMMUTABLE else 0

/** The stored encrypted text decrypted, "" when there is none or it can't be read. */
fun decrypt(value: String): String = value.decryptStringOrNull() ?: ""

fun encrypt(value: String): String = value.encryptString()

/** The password's SHA-256 hash as lowercase hex, null when hashing fails. */
fun hashPassword(password: String): String? = takeOrNullIfThrows { EnvironmentDigest.hash(password) }

/** A Picasso request for the URL; an empty or null URL loads nothing. */
fun String?.loadUrl(): com.squareup.picasso.RequestCreator = loadPath(this)

/** The name of an app id for a user agent: "dorderioWatt" gives "DorderioWatt". */
fun String.toAppName(): String = capitalizeFirst()

/** The activity's lifecycle scope. */
val androidx.fragment.app.FragmentActivity.activityLifecycleScope: kotlinx.coroutines.CoroutineScope get() = lifecycleScope

/** The scope of the lifecycle that the view is attached to, else the app's background scope. */
val android.view.View.viewLifecycleScope: kotlinx.coroutines.CoroutineScope
    get() = findViewTreeLifecycleOwner()?.lifecycleScope ?: asyncScope

/** Shows [drawable] while the request loads; without one the request is left as it is. */
fun com.squareup.picasso.RequestCreator.placeholderFrom(drawable: android.graphics.drawable.Drawable?): com.squareup.picasso.RequestCreator =
    if (drawable != null) placeholder(drawable) else this

/** The content type of a JSON body. */
const val JSON_CONTENT_TYPE = "application/json; charset=utf-8"

/** A plain-text request body. */
fun textRequestBody(text: String): okhttp3.RequestBody =
    text.toRequestBody("text/plain; charset=utf-8".toMediaTypeOrNull())

/** The elements that are in only one of the two collections. */
infix fun <T> Iterable<T>.difference(other: Iterable<T>): Set<T> {
    val left = toSet()
    val right = other.toSet()
    return (left - right) + (right - left)
}

/** Reports a throwable to the crash and log listeners as an error. */
fun reportException(tr: Throwable) = logException(tr)

/** A password that was stored encrypted, decrypted; "" when none is stored. */
fun decodeStoredPassword(stored: String): String = decrypt(stored)

/** Logs a debug message. */
fun log(msg: String) = logDebug(msg)

/** The JSON text read as [type], null when it is empty or not of that shape. */
fun <T> String.parseJson(type: com.google.gson.reflect.TypeToken<T>): T? = takeOrNullIfThrows { fromJson(type) }
