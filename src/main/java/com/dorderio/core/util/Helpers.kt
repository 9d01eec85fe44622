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
import com.dorderio.core.activity.BindOptionalView1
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

/** Shows the dialog, its buttons described for tests; null when it can't be shown. */
fun AlertBuilder2<AlertDialog>?.showDialog(): AlertDialog? = showDialogWithButtonDescriptions()

fun AlertBuilder2<AlertDialog>?.showCompat(neutralContentDescription: String = "popup.button.cancel"): AlertDialog? =
    showDialogWithButtonDescriptions(neutralContentDescription = neutralContentDescription)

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
fun <V : View> Activity.bindOptional(id: Int): Lazy<V?> = lazy(LazyThreadSafetyMode.NONE) { BindOptionalView1(this, id)() as? V }

/** The view [id] of the holder's item view, looked up on first use. */
fun <V : View> RecyclerView.ViewHolder.bind(id: Int): Lazy<V> = lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<V>(id) }
