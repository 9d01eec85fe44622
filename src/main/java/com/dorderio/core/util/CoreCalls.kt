package com.dorderio.core.util

import android.app.Activity
import android.app.ActivityManager
import android.app.DownloadManager
import android.app.Service
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.dorderio.core.activity.ToolbarActivity
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import java.text.NumberFormat
import java.util.Locale

val Context.downloadManager: DownloadManager
    get() = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

val Context.activityManager: ActivityManager
    get() = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

fun Context?.toToolbarActivity(): ToolbarActivity? = this as? ToolbarActivity

fun hideProgressDialog(activity: Activity?) {
    (activity as? ToolbarActivity)?.hideProgress()
}

/** Starts the service or the activity that [intent] names. */
fun Context.startActivityWithIntent(intent: Intent) {
    val target = intent.component?.className?.let { runCatching { Class.forName(it) }.getOrNull() }
    if (target != null && Service::class.java.isAssignableFrom(target)) startService(intent) else startActivity(intent)
}

/** A list of [items] under [title]; [onClick] gets the chosen index. Show it with showCompat. */
fun Context.selectorCompat(title: CharSequence?, items: List<CharSequence>, onClick: (index: Int) -> Unit): AlertBuilder<AlertDialog> =
    showListDialog(title, items, onClick)

fun AlertBuilder<*>.onDismiss(handler: (dialog: DialogInterface) -> Unit) = onCancelled(handler)

fun AlertBuilder<AlertDialog>?.showAlertDialog(): AlertDialog? = showDialog()

@JvmName("showAlertDialogOf")
fun showAlertDialog(alert: AlertBuilder<AlertDialog>?): AlertDialog? = alert.showDialog()

/** A plain decimal number written with the user's decimal separator; null when it is no number. */
val String.localizedNumberString: String?
    get() = trim().toDoubleOrNull()?.let {
        NumberFormat.getInstance().apply { isGroupingUsed = false; maximumFractionDigits = 6 }.format(it)
    }

/** A unit code ("MM", "In") as formats keep it: "mm", "in". */
fun String.toDisplayUnit(): String = trim().lowercase(Locale.ROOT)

/** A unit code as a spinner lists it: "mm" is "MM". */
fun String.toSpinnerLabel(): String = uppercase(Locale.ROOT)

/** The enum value's key in configs and analytics. */
fun Enum<*>.toKey(): String = name.lowercase(Locale.ROOT)

/** The object as JSON, as screens hand it on in their arguments; a project's keeps its pages. */
val Any.serialized: String get() = (this as? com.dorderio.app.model.ProjectItem)?.serializedWithoutPages ?: toJson()

fun <T> Bundle.getObject(key: String, type: TypeToken<T>): T? = getString(key)?.fromJson(type)

fun <T> Bundle.putJson(key: String, value: T, type: TypeToken<T>) = putString(key, value.toJson(type))

fun Bundle.putJson(key: String, value: Any) = putString(key, value.toJson())

@JvmName("putJsonInto")
fun <T> putJson(bundle: Bundle, key: String, value: T, type: TypeToken<T>) = bundle.putJson(key, value, type)

/** The value for a log line: JSON as it stands, anything else as Gson writes it, cut at 1000 characters. */
fun Any?.toLogString(): String = when (this) {
    null -> "null"
    is JSONObject, is JSONArray, is CharSequence -> toString()
    else -> toJson()
}.take(1000)
