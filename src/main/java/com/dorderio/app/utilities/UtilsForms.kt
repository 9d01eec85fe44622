package com.dorderio.app.utilities

import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

// Plain-function forms of the JSON array helpers of Utils.kt, as some callers write them.

inline fun <T, C : MutableCollection<in T>> mapObjectsTo(array: JSONArray?, destination: C, transform: (JSONObject) -> T): C =
    array.mapObjectsTo(destination, transform)

inline fun filterObjects(array: JSONArray?, predicate: (JSONObject) -> Boolean): List<JSONObject>? = array.filterObjects(predicate)

fun JSONObject.jsonRequestBody(): RequestBody = jsonRequestBody(this)
