package com.dorderio.core.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorderio.core.activity.ToolbarActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.util.Locale

/** Network calls run on the I/O pool; CPU-bound work on the default pool. */
val networkDispatcher: CoroutineDispatcher get() = Dispatchers.IO
val computationDispatcher: CoroutineDispatcher get() = Dispatchers.Default
fun computationDispatcher(): CoroutineDispatcher = computationDispatcher

/** An activity that is neither finishing nor destroyed, so it may still show UI. */
val Activity.isAlive: Boolean get() = !isFinishing && !isDestroyed

/** The lifecycle scope of a lifecycle owner, else the scope kept for the context. */
val Context.lifecycleScopeCompat: CoroutineScope
    get() = (this as? LifecycleOwner)?.lifecycleScope ?: contextScope

/** Starts [block] on the main thread at once when already on it. */
fun CoroutineScope.launchUiNow(block: suspend CoroutineScope.() -> Unit): Job =
    launch(Dispatchers.Main.immediate, block = block)

fun runOnUi(block: () -> Unit) = onUiThread(block)

fun <T> runOnUi(asyncContext: AsyncContext<T>, block: (T) -> Unit): Boolean = asyncContext.uiThread(block)

fun Enum<*>.lowercaseName(): String = name.lowercase(Locale.ROOT)

fun logAtLevel(level: Int, tr: Throwable) = level.dispatchThrowable(tr)

/** Connection failures are expected on the road and logged as info; anything else as an error. */
fun logNetworkError(tr: Throwable) = (if (tr is IOException) Log.INFO else Log.ERROR).dispatchThrowable(tr)

/** Runs [block] and logs, rather than throws, what it fails with. */
inline fun tryNoCatch(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        logDebug(e)
    }
}

fun Intent.clearTop(): Intent = withClearTop()
fun Intent.newTask(): Intent = withNewTask()

fun Context.asToolbarActivity(): ToolbarActivity? = this as? ToolbarActivity

/** The host of [url], empty when it has none. */
fun host(url: String?): String = url?.let { Uri.parse(it).host }.orEmpty()

fun parseUri(uriString: String): Uri = Uri.parse(uriString)
@JvmName("parseUriOf")
fun String.parseUri(): Uri = Uri.parse(this)

fun File.deleteSafely(): Boolean = try {
    !exists() || delete()
} catch (e: SecurityException) {
    logWarning(e)
    false
}

@JvmName("toastResIn")
fun Context?.toastRes(@StringRes messageId: Int) = showToastRes(messageId)
fun toastRes(context: Context?, @StringRes messageId: Int) = context.showToastRes(messageId)

/** The kind of connection the device has now: "wifi", "cellular", "ethernet", "other" or "none". */
fun Context.fetchNetworkStatus(): String {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "none"
    val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
    return when {
        caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
        caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
        caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
        else -> "other"
    }
}

fun hasInternetConnection(context: Context): Boolean = context.fetchNetworkStatus() != "none"

/** A country's ISO code from its code or its English name, as older versions stored the name. */
val String.countryCodeOf: String
    get() {
        if (length == 2) return uppercase(Locale.ROOT)
        return Locale.getISOCountries().firstOrNull { Locale("", it).getDisplayCountry(Locale.ENGLISH).equals(this, true) } ?: this
    }

/** Calls [onChanged] with the new text after each edit and returns the watcher to remove later. */
fun TextView.doAfterTextChange(onChanged: (String) -> Unit): TextWatcher = object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = onChanged(s?.toString().orEmpty())
}.also { addTextChangedListener(it) }

/**
 * Calls [onChanged] after each edit with the text before it ([removed]) and after it ([inserted]); a non-null
 * result that differs from [inserted] replaces the text.
 */
fun TextView.doAfterTextChangeWithRemoved(onChanged: (removed: String, inserted: String) -> String?): TextWatcher = object : TextWatcher {
    private var before = ""
    private var replacing = false
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        before = s?.toString().orEmpty()
    }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        if (replacing) return
        val inserted = s?.toString().orEmpty()
        val result = onChanged(before, inserted)
        if (result != null && result != inserted) {
            replacing = true
            s?.replace(0, s.length, result)
            replacing = false
        }
    }
}.also { addTextChangedListener(it) }

/** Takes the focus from the field and hides the keyboard when the Done key is pressed. */
fun TextView.clearFocusOnImeDone() = setOnEditorActionListener { v, actionId, _ ->
    if (actionId != android.view.inputmethod.EditorInfo.IME_ACTION_DONE) return@setOnEditorActionListener false
    v.clearFocus()
    (v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager)
        ?.hideSoftInputFromWindow(v.windowToken, 0)
    true
}

/** The whole number [text] holds, or null when it holds none or one above [max]. */
fun parseIntUpTo(text: String, max: Int): Int? = text.trim().toIntOrNull()?.takeIf { it <= max }

/** The whole number [text] holds, or null when it holds none or one outside [min]..[max]. */
fun parseIntInRange(text: String, min: Int, max: Int): Int? = text.trim().toIntOrNull()?.takeIf { it in min..max }

/** The number [text] holds in the locale's format (its decimal separator), or null when it holds none or one above [max]. */
fun parseDoubleUpTo(text: String, max: Int): Double? = parseLocalizedDouble(text)?.takeIf { it <= max }

/** As [parseDoubleUpTo], also null below [min]. */
fun parseDoubleInRange(text: String, min: Int, max: Int): Double? = parseLocalizedDouble(text)?.takeIf { it >= min && it <= max }

private fun parseLocalizedDouble(text: String): Double? =
    text.trim().replace(com.dorderio.core.base.DECIMAL_FORMAT_SYMBOLS.decimalSeparator, '.').toDoubleOrNull()

fun AlertBuilder<*>.positiveButtonText(text: String, onClicked: (dialog: DialogInterface) -> Unit) = addPositiveButton(text, onClicked)
fun AlertBuilder<*>.negativeButtonText(text: String, onClicked: (dialog: DialogInterface) -> Unit) = addNegativeButton(text, onClicked)
fun AlertBuilder<*>.setPositiveButton(@StringRes textId: Int = android.R.string.ok, onClicked: (dialog: DialogInterface) -> Unit) =
    addPositiveButtonResource(textId, onClicked)
fun AlertBuilder<*>.setNegativeButton(onClicked: (dialog: DialogInterface) -> Unit) = addNegativeButtonResource(android.R.string.cancel, onClicked)
fun AlertBuilder<*>.setOnDismiss(handler: (dialog: DialogInterface) -> Unit) = onCancelled(handler)

/** Shows the dialog, or nothing when the window is gone. */
fun AlertBuilder<AlertDialog>?.showSafely(): AlertDialog? = showDialog()

fun AlertBuilder<AlertDialog>?.showWithTestKeys(
    positiveKey: String = "popup.button.ok",
    negativeKey: String = "popup.button.cancel",
    buttonNeutral: String = "popup.button.cancel"
): AlertDialog? = showDialogWithButtonDescriptions(positiveKey, negativeKey, buttonNeutral)

/** An alert of [message] whose Retry button runs [onRetry]. */
fun Context.alert(@StringRes message: Int, onRetry: () -> Unit): AlertBuilder<AlertDialog> = alertCompat(message) {
    positiveButton(com.dorderio.core.R.string.retry) { onRetry() }
    cancelButton {}
}

/** Launches [block] in this context's scope, on the main thread when [onUi], else in the background. */
fun Context.launchTask(onUi: Boolean, block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScopeCompat.launchSafely(if (onUi) uiDispatcher else backgroundDispatcher, block = block)

@JvmName("isActivityAlive")
fun Activity.isAlive(): Boolean = isAlive

@JvmName("isFragmentAlive")
fun androidx.fragment.app.Fragment.isAlive(): Boolean = isAlive

fun androidx.fragment.app.Fragment.dismissProgress(): Boolean = (activity as? ToolbarActivity)?.dismissProgress() == true

/** The main thread's context that runs a block at once when already on the main thread. */
val uiNow: kotlin.coroutines.CoroutineContext
    get() = Dispatchers.Main.immediate
