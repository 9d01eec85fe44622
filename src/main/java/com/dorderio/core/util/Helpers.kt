package com.dorderio.core.util

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorderio.core.activity.BindActivityView
import com.dorderio.core.activity.BindOptionalView
import com.squareup.picasso.RequestCreator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.json.JSONObject

/** The string at [key], or null when it is missing or null. */
fun JSONObject.optStringOrNull(key: String): String? = if (has(key) && !isNull(key)) optString(key) else null

fun JSONObject.getStringOrNull(key: String): String? = optStringOrNull(key)

/** Puts [args] into the fragment's arguments. */
fun <F : Fragment> F.withArgs(vararg args: Pair<String, Any?>): F {
    argumentsInstance.putAll(bundleOf(*args))
    return this
}

fun <F : Fragment> F.putArguments(vararg args: Pair<String, Any?>): F = withArgs(*args)

/** [value] as analytics properties take it: lower case, words joined by "_". */
fun toAnalyticsValue(value: String): String = value.trim().lowercase(java.util.Locale.ROOT).replace(' ', '_')

/** Shows the dialog, its buttons described for tests; null when it can't be shown. */
fun AlertBuilder<AlertDialog>?.showDialog(): AlertDialog? = showDialogWithButtonDescriptions()

fun AlertBuilder<AlertDialog>?.showCompat(
    neutralContentDescription: String = "popup.button.cancel",
    positiveButtonTestKey: String = "popup.button.ok"
): AlertDialog? =
    showDialogWithButtonDescriptions(positiveButtonTestKey, neutralContentDescription = neutralContentDescription)

/** The flags of the app's pending intents: updated in place and immutable. */
fun pendingIntentFlags(): Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

fun CoroutineScope.launchCoroutine(block: suspend CoroutineScope.() -> Unit): Job = launchSafely(block = block)

fun CoroutineScope.launchTask(block: suspend CoroutineScope.() -> Unit): Job = launchSafely(block = block)

/** Starts the service of [intent]. */
fun Context.startServiceCompat(intent: Intent) = startService(intent)

/** The integer this text holds, or null. */
fun String?.parseIntOrNull(): Int? = this?.trim()?.toIntOrNull()

/** The message of the throwable, or its class name when it has none. */
val Throwable.messageOrClassName: String
    get() = message ?: javaClass.name

val TextView.textString: String
    get() = text?.toString() ?: ""

fun TextView.textString(): String = textString

/** The image at this path or address, to load with Picasso. */
fun String?.load(): RequestCreator = loadPath(this)

/** The view [id] of the activity, looked up on first use. */
@Suppress("UNCHECKED_CAST")
fun <V : View> Activity.bind(id: Int): Lazy<V> = lazy(LazyThreadSafetyMode.NONE) { BindActivityView(this, id)() as V }

/** The view [id] of the activity if it has one, looked up on first use. */
@Suppress("UNCHECKED_CAST")
fun <V : View> Activity.bindOptional(id: Int): Lazy<V?> = lazy(LazyThreadSafetyMode.NONE) { BindOptionalView(this, id)() as? V }

/** The view [id] of the holder's item view, looked up on first use. */
fun <V : View> RecyclerView.ViewHolder.bind(id: Int): Lazy<V> = lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<V>(id) }

/** The view [id] of the holder's item view if it has one, looked up on first use. */
fun <V : View> RecyclerView.ViewHolder.bindOptional(id: Int): Lazy<V?> = lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<V>(id) }

/** FLAG_IMMUTABLE for a pending intent where the platform has it (API 23+), else no flag. */
val pendingIntentFlagImmutable: Int
    get() = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0

/** The string trimmed, or null when it is null or blank. */
fun String?.trimmedOrNull(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

/** A constant's name as words: "SHARE_DESIGN" gives "Share design". */
fun String.formatted(): String = replace('_', ' ').lowercase(java.util.Locale.ROOT).replaceFirstChar { it.titlecase(java.util.Locale.ROOT) }

/** The text of the view as a string, "" when it has none. */
fun TextView.textValue(): String = text?.toString() ?: ""

/**
 * Calls [onEdited] with the text after each edit; a non-null result that differs from the text
 * replaces it, with the cursor at its end.
 */
fun TextView.onTextEdited(onEdited: (String) -> String?) {
    addTextChangedListener(object : android.text.TextWatcher {
        private var replacing = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: android.text.Editable?) {
            if (replacing || s == null) return
            val text = s.toString()
            val replacement = onEdited(text) ?: return
            if (replacement == text) return
            replacing = true
            s.replace(0, s.length, replacement)
            replacing = false
            (this@onTextEdited as? android.widget.EditText)?.setSelection(s.length)
        }
    })
}

/** Calls [onLost] each time the view loses the focus. */
fun View.onFocusLost(onLost: () -> Unit) {
    setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) onLost() }
}

/** Readies a fragment that a screen created: it gets an arguments bundle, so arguments can be added to it. */
fun <F : Fragment> initFragment(fragment: F): F = fragment.apply { if (arguments == null) arguments = bundleOf() }

/** The name of [value] in lower case, as the app's links and endpoints spell it ("add_video"). */
fun lowerCaseName(value: Enum<*>): String = value.name.lowercase(java.util.Locale.US)

/** A link's spelling of a constant ("share_app") as the constant's name ("SHARE_APP"). */
val String.asEnumName: String
    get() = uppercase(java.util.Locale.US).replace('-', '_')

/** The text with its URL escapes ("%20", "+") decoded; null stays null. */
val String?.urlDecoded: String?
    get() = this?.let { java.net.URLDecoder.decode(it, "UTF-8") }
