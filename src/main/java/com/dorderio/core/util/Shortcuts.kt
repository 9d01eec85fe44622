package com.dorderio.core.util

import android.content.Context
import android.content.Intent
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.json.JSONObject

/** Starts the service of [intent]. */
fun Context.startServiceIntent(intent: Intent) = startService(intent)

/** "micro-app" and "microApp" give "MICRO_APP": the name of the enum constant this text stands for. */
fun String.toEnumName(): String = toSnakeCase().replace('-', '_').replace(' ', '_').uppercase()

fun CoroutineScope.launchSafe(block: suspend CoroutineScope.() -> Unit): Job = launchSafely(block = block)

/** The string at [key] of this JSON, or null when it is missing or null. */
fun JSONObject.stringOrNull(key: String): String? = optStringOrNull(key)

/** Opens [url] as a clicked link does. */
fun Context.openUrl(url: String?) = openUri(url)

/** Opens [url] with the query [extraParams] added; [onClosed] runs once it was handed on. */
fun Context.openUrl(url: String?, vararg extraParams: Pair<String, String>, onClosed: (() -> Unit)? = null) =
    openUri(url?.let { extraParams.fold(android.net.Uri.parse(it).buildUpon()) { b, (k, v) -> b.appendQueryParameter(k, v) }.build().toString() }, callback = onClosed)

/** Shows [message] as a toast. */
fun Context?.toastText(message: CharSequence?) = showToast(message)

fun logMessage(logLevel: Int, msg: String) = logLevel.dispatchMessage(msg)
fun logMessage(msg: String) = android.util.Log.INFO.dispatchMessage(msg)

/** The result of [block], or its failure; a cancellation is rethrown. */
inline fun <R> runCatchingCancellable(block: () -> R): Result<R> = try {
    Result.success(block())
} catch (e: java.util.concurrent.CancellationException) {
    throw e
} catch (e: Throwable) {
    Result.failure(e)
}

/** The text shown, or null when it is empty. */
fun TextView.textOrNull(): String? = text?.toString()?.takeIf { it.isNotEmpty() }
