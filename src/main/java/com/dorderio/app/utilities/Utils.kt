@file:JvmName("UtilsKt")
@file:JvmMultifileClass

package com.dorderio.app.utilities

import android.text.Spanned
import com.onesignal.OneSignal
import io.sentry.IScope
import io.sentry.protocol.User
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

fun newJsonObject(): JSONObject = JSONObject()

fun createJsonObject(): JSONObject = JSONObject()

fun emptyJson(): JSONObject = JSONObject()

/** A JSON request body. */
fun jsonRequestBody(json: JSONObject): RequestBody = json.toString().toRequestBody(JSON_MEDIA_TYPE)

fun jsonBody(json: String): RequestBody = json.toRequestBody(JSON_MEDIA_TYPE)

fun jsonObjectRequestBody(json: JSONObject): RequestBody = jsonRequestBody(json)

fun jsonArrayRequestBody(json: JSONArray): RequestBody = json.toString().toRequestBody(JSON_MEDIA_TYPE)

fun toJsonBody(json: String): RequestBody = json.toRequestBody(JSON_MEDIA_TYPE)
@JvmName("toJsonBodyOf")
fun toJsonBody(json: JSONObject): RequestBody = toJsonBody(json.toString())

fun JSONObject.toRequestBody(): RequestBody = jsonRequestBody(this)

fun JSONObject.toJsonRequestBody(): RequestBody = jsonRequestBody(this)

fun JSONObject.toJsonBody(): RequestBody = jsonRequestBody(this)

val String.jsonBody: RequestBody get() = jsonBody(this)
val JSONObject.jsonBody: RequestBody get() = jsonRequestBody(this)

/** The object as form fields, the fields of an inner object as "key[field]". */
fun JSONObject.toParams(): okhttp3.FormBody = okhttp3.FormBody.Builder().apply {
    keys().forEach { key ->
        val value = get(key)
        if (value is JSONObject) value.keys().forEach { add("$key[$it]", value.get(it).toString()) } else add(key, value.toString())
    }
}.build()

/** The objects of the array, transformed, added to [destination]; a null array adds nothing. */
inline fun <T, C : MutableCollection<in T>> JSONArray?.mapObjectsTo(destination: C, transform: (JSONObject) -> T): C {
    if (this != null)
        for (i in 0 until length()) optJSONObject(i)?.let { destination.add(transform(it)) }
    return destination
}

/** Like [mapObjectsTo], leaving out what [transform] maps to null. */
inline fun <T : Any, C : MutableCollection<in T>> JSONArray?.mapJsonArrayTo(destination: C, transform: (JSONObject) -> T?): C {
    if (this != null)
        for (i in 0 until length()) optJSONObject(i)?.let(transform)?.let { destination.add(it) }
    return destination
}

/** The objects of the array that match [predicate]; null for a null array. */
inline fun JSONArray?.filterObjects(predicate: (JSONObject) -> Boolean): List<JSONObject>? =
    this?.let { array -> (0 until array.length()).mapNotNull { array.optJSONObject(it) }.filter(predicate) }

/** Tags crash reports with the signed-in user and the app's flavour. */
fun processSentryEvent(scope: IScope) {
    scope.setTag("flavour", appFlavor)
    scope.user = User().apply { id = userId.takeIf { it.isNotEmpty() } }
}

/** Tags the push subscription with the signed-in user when its tags name another one. */
fun processOneSignalResult(tags: JSONObject?) {
    if (isSignedIn && tags?.optString("user_id") != userId) OneSignal.sendTag("user_id", userId)
}

/** Drops the characters that a file name can't hold; null keeps the input as typed. */
fun filterInput(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
    val typed = source.subSequence(start, end)
    val kept = typed.filterNot { it in "\\/:*?\"<>|" }
    return if (kept.length == typed.length) null else kept
}
