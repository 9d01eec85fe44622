package com.dorderio.core.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import com.dorderio.core.activity.ToolbarActivity
import com.dorderio.core.base.activity
import com.dorderio.core.base.getDimenPx
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.RequestCreator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

// The calls that the services and receivers of the network layer make, under the names they use.

val defaultDispatcher: CoroutineDispatcher get() = Dispatchers.Default

/** Where background work that is no I/O runs. */
fun workDispatcher(): CoroutineDispatcher = Dispatchers.Default

/** The toolbar activity this context is, or wraps; null for a service or another activity. */
val Context?.toolbarActivityOf: ToolbarActivity? get() = this?.activity as? ToolbarActivity

fun Context?.toolbarActivityOf(): ToolbarActivity? = toolbarActivityOf

/** The scope of this context: its activity's lifecycle, else the app-wide one. */
val Context?.coroutineScope: CoroutineScope get() = contextScope

val Context?.launchScope: CoroutineScope get() = contextScope

fun CoroutineScope.launchScope(block: suspend CoroutineScope.() -> Unit): Job = launchInScope(block = block)

/** The scope that work for [this] runs in: its screen's lifecycle, else the app-wide one (see [scopeOf]). */
val Any?.lifecycleScope: CoroutineScope get() = scopeOf(this)

/** Launches [block], then runs [onCompletion] with what ended it (null when it finished). */
fun CoroutineScope.launchWithCompletion(block: suspend CoroutineScope.() -> Unit, onCompletion: (Throwable?) -> Unit): Job =
    launch(block = block).also { it.invokeOnCompletion(onCompletion) }

/** Runs [block] in this context's scope, on the main thread with [onUi], else in the background. */
fun Context.launchWithContext(onUi: Boolean, block: suspend CoroutineScope.() -> Unit): Job = launchTask(onUi, block)

/** Runs [block] on [context] in its scope, on the main thread with [onUi]. */
fun launchInUi(context: Context, onUi: Boolean, block: suspend Context.() -> Unit): Job = context.launchTask(onUi) { context.block() }

/** Launches [block] on [dispatcher]; a failure goes to [onError] (cancellation still cancels). */
fun CoroutineScope.launchSafelyOn(
    dispatcher: CoroutineDispatcher,
    block: suspend CoroutineScope.() -> Unit,
    onError: (Throwable) -> Unit = { dispatchThrowable(Log.ERROR, it) }
): Job = launch(dispatcher) {
    try {
        block()
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        onError(e)
    }
}

/** Launches [block] on [dispatcher]; a failure is logged. */
fun CoroutineScope.launchJob(dispatcher: CoroutineDispatcher = uiDispatcher, block: suspend CoroutineScope.() -> Unit): Job =
    launchSafelyOn(dispatcher, block)

fun CoroutineScope.launchCatching(dispatcher: CoroutineDispatcher = uiDispatcher, block: suspend CoroutineScope.() -> Unit): Job =
    launchSafelyOn(dispatcher, block)

@JvmName("launchCatchingIn")
fun launchCatching(scope: CoroutineScope, dispatcher: CoroutineDispatcher, block: suspend CoroutineScope.() -> Unit): Job =
    scope.launchSafelyOn(dispatcher, block)

fun logI(msg: String) = logInfo(msg)

/** This intent, startable from outside an activity. */
fun Intent.launchable(): Intent = addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

/** A key name ("ERROR_FILE_ALREADY_EXISTS" gives "error_file_already_exists"); null for a blank one. */
fun String.toKeyOrNull(): String? = trim().takeIf { it.isNotEmpty() }?.lowercase(Locale.US)?.replace(Regex("[^a-z0-9]+"), "_")

fun String.toIdentifier(): String? = toKeyOrNull()

/** A key ("download_error") as a person reads it ("download error"). */
val String.displayText: String get() = toLabel()

/** The file name that a URL names, without its query. */
val String.fixedFilename: String get() = substringBefore('?').substringBefore('#').trimEnd('/').substringAfterLast('/').let { Uri.decode(it) }

fun Collection<*>.toJsonArray(): JSONArray = JSONArray(this)

fun <T> listToJson(list: T, type: TypeToken<T>): String = list.toJson(type)

fun JSONObject.jsonStringOrNull(key: String): String? = optStringOrNull(key)

fun JSONArray.getStringOrNull(index: Int): String? = if (isNull(index)) null else optString(index)

fun <T> T.toJsonString(type: TypeToken<T>): String = toJson(type)

fun <T> createIntent(context: Context, clazz: Class<out T>, vararg params: Pair<String, Any?>): Intent = newIntent(context, clazz, params)

/** An intent for [clazz] with [params] as extras. */
fun <T> Context.newIntent(clazz: Class<out T>, vararg params: Pair<String, Any?>): Intent = newIntent(this, clazz, params)

/** The extra [key] of [intent], kept as JSON, read as [type]. */
fun <T> intentExtra(intent: Intent, key: String, type: TypeToken<T>): T? = intent.getStringExtra(key)?.fromJson(type)

fun <T> Bundle.getJsonExtra(key: String, type: TypeToken<T>): T? = getObject(key, type)

fun ContentResolver.copyFileTo(file: File, uri: Uri) = copyFileToUri(file, uri)

// Fonts: names as a PDF gives them ("OpenSans-BoldItalic") against the families of the font lists.

/** What a font name loses to compare as a family: its style part after "-" and all but letters and digits. */
val normalizationRegex = Regex("-.*$|[^A-Za-z0-9]")

/** What a family name loses to compare with the family of a split font name. */
val fontNameStripRegex = Regex("[^A-Za-z0-9]")

private val variantWeights = mapOf(
    "thin" to 100, "hairline" to 100, "extralight" to 200, "ultralight" to 200, "light" to 300,
    "regular" to 400, "normal" to 400, "book" to 400, "" to 400, "medium" to 500, "semibold" to 600,
    "demibold" to 600, "bold" to 700, "extrabold" to 800, "ultrabold" to 800, "black" to 900, "heavy" to 900
)

/** A style name ("BoldItalic", "Light") as the font lists name variants ("700italic", "300"). */
fun normalizedVariant(variant: String): String {
    val name = variant.lowercase(Locale.US).replace(Regex("[^a-z]"), "")
    val italic = "italic" in name || "oblique" in name
    val weight = variantWeights[name.replace("italic", "").replace("oblique", "")] ?: 400
    return when {
        weight == 400 && italic -> "italic"
        weight == 400 -> "regular"
        italic -> "${weight}italic"
        else -> "$weight"
    }
}

// Notifications

/** The channels this process made or found. */
val createdNotificationChannelIds: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())

fun notificationChannelIds(): Set<String> = createdNotificationChannelIds

/** Makes the channel [channelId] named [name] unless it was made before; gives its id. */
fun NotificationManager.createNotificationChannel(channelId: String, name: String): String {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channelId !in createdNotificationChannelIds)
        createNotificationChannel(NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT))
    createdNotificationChannelIds.add(channelId)
    return channelId
}

@JvmName("createNotificationChannelOf")
fun createNotificationChannel(manager: NotificationManager, channelId: String, name: String): String =
    manager.createNotificationChannel(channelId, name)

fun NotificationManager.getOrCreateChannel(channelId: String, name: String): String = createNotificationChannel(channelId, name)

fun NotificationManager.ensureChannel(channelId: String, name: String): String = createNotificationChannel(channelId, name)

@JvmName("pendingIntentFlagsOf")
fun getPendingIntentFlags(): Int = pendingIntentFlags()

val pendingIntentFlags: Int get() = pendingIntentFlags()

/** The title line of the notification. */
fun NotificationCompat.Builder.setText(text: CharSequence?): NotificationCompat.Builder = setContentTitle(text)

/** The message that the expanded notification shows in full. */
fun NotificationCompat.Builder.setMessage(message: CharSequence?): NotificationCompat.Builder =
    setStyle(NotificationCompat.BigTextStyle().bigText(message))

/** A pending intent that opens [intent] as an activity, or with [service] starts it as a service. */
fun Context.newPendingIntent(requestCode: Int, intent: Intent, service: Boolean): PendingIntent =
    if (service) PendingIntent.getService(this, requestCode, intent, pendingIntentFlags())
    else PendingIntent.getActivity(this, requestCode, intent, pendingIntentFlags())

/** A pending intent that sends [intent] to the service [context]; a [foreground] one as a foreground service. */
fun servicePendingIntent(context: Context, requestCode: Int, intent: Intent, foreground: Boolean): PendingIntent =
    if (foreground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        PendingIntent.getForegroundService(context, requestCode, intent, pendingIntentFlags())
    else
        PendingIntent.getService(context, requestCode, intent, pendingIntentFlags())

// Images of notifications

/** The picture at this address, sized for a notification's icon. */
fun String.asIconUrl(): RequestCreator {
    val side = getDimenPx(android.R.dimen.notification_large_icon_width)
    return picassoRequest(this).resize(side, side).centerCrop().onlyScaleDown()
}

/** The picture at this address, no bigger than a bitmap may be. */
fun Uri?.asImageUrl(): RequestCreator = loadUri(this).limitSize()

/** Loads the picture, then calls [callback] on [caller] with it (null when it failed). */
fun <T> RequestCreator.loadInto(caller: T, callback: T.(Bitmap?) -> Unit) = fetch(caller, callback)

