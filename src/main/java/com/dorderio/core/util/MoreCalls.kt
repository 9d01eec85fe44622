package com.dorderio.core.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.CoroutineDispatcher
import java.io.InputStream
import java.text.DecimalFormatSymbols
import java.util.Locale

// More calls of the screens under the names they use.

/** This value as the log tells it. */
fun Any?.describe(): String = toLogString()

@JvmName("describeOf")
fun describe(value: Any?): String = value.describe()

/** This value as a key of the analytics: "Card declined" gives "card_declined". */
fun Any?.display(): String = this?.toString()?.toKeyOrNull() ?: "unknown"

/** The constant as the app's links name it: ADD_VIDEO gives "add_video". */
fun enumToString(value: Enum<*>): String = value.name.lowercase(Locale.US)

fun Enum<*>.toKeyString(): String = enumToString(this)

/** The text input layout this field stands in, null when it stands in none. */
fun View.findTextInputLayout(): TextInputLayout? {
    var parent = parent
    while (parent != null) {
        if (parent is TextInputLayout) return parent
        parent = parent.parent
    }
    return null
}

@JvmName("findTextInputLayoutOf")
fun findTextInputLayout(view: View): TextInputLayout? = view.findTextInputLayout()

fun getBackgroundDispatcher(): CoroutineDispatcher = backgroundDispatcher

/** The value kept in the bundle under [key] as JSON, null when there is none. */
inline fun <reified T> Bundle.getFromJson(key: String): T? = getString(key)?.fromJson<T>()

fun String.isWebUrl(): Boolean = isHttpUrl()

fun logStackTrace(logLevel: Int, tr: Throwable) = logLevel.dispatchThrowable(tr)

/** The hash of this text, null when it can't be made. */
fun String.toHash(): String? = md5Hex()

fun InputStream.readAsString(close: Boolean): String = readStreamAndClose(close)

/** Shows [text] in builds made for debugging only. */
fun Fragment.showDebugToast(text: String) {
    val context = context ?: return
    if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) context.showToast(text)
}

fun Context?.showToastText(text: CharSequence?) = showToast(text)

fun View.setViewVisibility(visibility: Int) {
    this.visibility = visibility
}

fun View.setVisibilityOf(visibility: Int) = setViewVisibility(visibility)

val TextView.trimmedText: String get() = text?.toString()?.trim().orEmpty()

/** Runs of white space. */
fun spaceRegex(): Regex = Regex("\\s+")

fun <V : View> V.doOnLaidOut(fragment: Fragment?, action: V.() -> Unit) = onLaidOut(fragment, action)

/** The sign that ends a percentage in the user's language. */
val DecimalFormatSymbols.percentSign: Char get() = percent

/** The code of a currency as the payment backend takes it: "USD" gives "usd". */
fun String.toCurrencyCode(): String = trim().lowercase(Locale.US)

val UiDispatcher: CoroutineDispatcher get() = uiDispatcher

@Suppress("FunctionName")
suspend fun <R> WithDispatcher(dispatcher: CoroutineDispatcher, block: suspend kotlinx.coroutines.CoroutineScope.() -> R): R =
    kotlinx.coroutines.withContext(dispatcher, block)

/** Deletes this file, or this folder with what it holds. */
fun java.io.File.cleanUp() {
    if (exists()) deleteRecursively()
}

val java.io.File.fileUri: android.net.Uri get() = android.net.Uri.fromFile(this)

/** Forgets the picture at [url] that Picasso keeps, so that it is fetched anew. */
fun invalidate(url: String?) {
    if (!url.isNullOrEmpty()) picasso.invalidate(url)
}

/** Whether this colour stands out from [background] (both taken as opaque). */
fun Int.isVisibleOn(background: Int): Boolean =
    androidx.core.graphics.ColorUtils.calculateContrast(
        androidx.core.graphics.ColorUtils.setAlphaComponent(this, 255),
        androidx.core.graphics.ColorUtils.setAlphaComponent(background, 255)
    ) >= 1.5

/** Lets the user edit the field, or not. */
fun TextView.setInteractive(interactive: Boolean) {
    isEnabled = interactive
    isFocusable = interactive
    isFocusableInTouchMode = interactive
    isClickable = interactive
}

fun android.widget.VideoView.stopVideo() = stopPlayback()

fun com.squareup.picasso.RequestCreator.withCacheKey(key: String?): com.squareup.picasso.RequestCreator = setCacheKey(key)

/** A locale as the backend takes it: "en_US" gives "en-US". */
fun normalizeLocale(locale: String): String = locale.replace('_', '-')

fun Fragment.checkOrRequestPermission(requestCode: Int, vararg permissions: String): Boolean = checkPermissions(requestCode, *permissions)

fun android.widget.RelativeLayout.LayoutParams.alignTopWith(id: Int) = addRule(android.widget.RelativeLayout.ALIGN_TOP, id)

fun android.widget.RelativeLayout.LayoutParams.alignBottomWith(id: Int) = addRule(android.widget.RelativeLayout.ALIGN_BOTTOM, id)

fun android.widget.RelativeLayout.LayoutParams.alignStartWith(id: Int) = addRule(android.widget.RelativeLayout.ALIGN_START, id)

fun android.widget.RelativeLayout.LayoutParams.alignEndWith(id: Int) = addRule(android.widget.RelativeLayout.ALIGN_END, id)

/** Runs [block] with the caller on the main thread and waits for it; nothing when the caller is gone. */
suspend fun <T> suspendInAsync(context: AsyncContext<T>, block: (T) -> Unit) = kotlinx.coroutines.withContext(uiDispatcher) {
    context.weakRef.get()?.let(block)
}

fun com.squareup.picasso.RequestCreator.setPlaceholderAndError(@androidx.annotation.DrawableRes drawableId: Int): com.squareup.picasso.RequestCreator =
    placeholder(drawableId).error(drawableId)

/** Loads into [target], then tells [callback] whether it worked. */
fun com.squareup.picasso.RequestCreator.into(target: android.widget.ImageView, callback: (Boolean) -> Unit) =
    into(target, object : com.squareup.picasso.Callback {
        override fun onSuccess() = callback(true)
        override fun onError(e: Exception?) = callback(false)
    })

/** Runs the blocks side by side (see [ParallelErrorCollector]); what they threw, null blocks skipped. */
suspend fun runAll(vararg blocks: (suspend () -> Unit)?): List<Throwable> = ParallelErrorCollector.collect(blocks)

/**
 * True when [permissions] (the storage ones) are held or no longer needed: from Android 10 on
 * the app's own files need none. Otherwise the screen asks for them under [requestCode].
 */
fun requestPermissionsOnAllowableSdk(fragment: Fragment, requestCode: Int, vararg permissions: String): Boolean =
    android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q || fragment.checkPermissions(requestCode, *permissions)

/** Runs [block] with the caller on the main thread, while it is there. */
fun <T> AsyncContext<T>.withActivity(block: (T) -> Unit): Boolean = uiThread(block)

/** Hands what [value] gives to this callback on the main thread of [scope]. */
fun <T> ((T) -> Unit).runCallbackInScope(scope: kotlinx.coroutines.CoroutineScope, value: suspend () -> T) {
    val callback = this
    scope.launchInScope { callback(value()) }
}

/** Reports this failure with the app's errors. */
fun Throwable.sendToAnalytics() = dispatchThrowable(Log.ERROR, this)

/** Runs [block]; a failure other than cancellation is reported, not thrown. */
inline fun catchingAndReportingErrors(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        if (e is java.util.concurrent.CancellationException) throw e
        dispatchThrowable(Log.ERROR, e)
    }
}
