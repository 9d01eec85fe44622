package com.dorderio.core.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.util.Log
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.google.gson.reflect.TypeToken

/** Sets the visibility ([android.view.View.VISIBLE] ...) when it differs. */
fun android.view.View.updateVisibility(visibility: Int) {
    if (this.visibility != visibility)
        this.visibility = visibility
}

fun android.view.View.changeVisibility(visibility: Int) = updateVisibility(visibility)

val Activity.resultOk: Int get() = Activity.RESULT_OK
fun Fragment.resultOk(): Int = Activity.RESULT_OK
val Fragment.resultOk: Int get() = Activity.RESULT_OK

/** Starts the activity or service of [intent]; false and logged when none can be started. */
fun Context.startActivitySafely(intent: Intent): Boolean = try {
    if (intent.component?.className?.endsWith("Service") == true)
        startService(intent)
    else
        startActivity(intent)
    true
} catch (e: java.util.concurrent.CancellationException) {
    throw e
} catch (e: Exception) {
    logException(Log.WARN, e)
    false
}

/** An intent of the component [T] with [params] as extras. */
inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent = newIntent(this, T::class.java, params)

/** This JSON read as [type], or null. */
fun <T> String.toObject(type: TypeToken<T>): T? = fromJson(type)

/** The JSON that [Bundle.putJson] put under [key], read as [type], or null. */
fun <T> android.os.Bundle.toObject(key: String, type: TypeToken<T>): T? = getString(key)?.toObject(type)

inline fun <reified T> String.parseJson(): T? = fromJson(typeToken<T>())

fun String?.nullIfEmpty(): String? = this?.takeIf { it.isNotEmpty() }

/** Calls [onChanged] with each change of the text, as [TextWatcher.onTextChanged] gets it. */
fun TextView.onTextChanged(onChanged: (CharSequence?, Int, Int, Int) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = onChanged(s, start, before, count)
        override fun afterTextChanged(s: Editable?) { }
    })
}

/** This HTML as styled text. */
fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** This number written in the user's locale, without grouping, so that size fields read it back with parseIntOrNull. */
fun Number.localizedNumber(): String = java.text.NumberFormat.getInstance().apply { isGroupingUsed = false }.format(this)

/** The string at [key], or null when it is missing, null or empty. */
fun org.json.JSONObject.optNullableString(key: String): String? = optStringOrNull(key)?.nullIfEmpty()
