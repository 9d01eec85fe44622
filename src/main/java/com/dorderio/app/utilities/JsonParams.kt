package com.dorderio.app.utilities

import org.json.JSONArray
import org.json.JSONObject

/** A new, empty object for a request's parameters. */
fun newJsonParams(): JSONObject = JSONObject()

/** The objects of the array, transformed, added to [destination]; what [transform] maps to null is left out. */
inline fun <T : Any, C : MutableCollection<in T>> JSONArray?.mapObjectsNotNull(destination: C, transform: (JSONObject) -> T?): C =
    mapJsonArrayTo(destination, transform)

inline fun <T : Any, C : MutableCollection<in T>> JSONArray?.mapObjectsNotNullTo(destination: C, transform: (JSONObject) -> T?): C =
    mapJsonArrayTo(destination, transform)

/** Runs [action] on each object of [array], leaving out its other values. */
fun forEachObject(array: JSONArray, action: (JSONObject) -> Unit) {
    for (i in 0 until array.length())
        array.optJSONObject(i)?.let(action)
}

/** The objects of [array] grouped by their [keyName]: each key maps to the [valueName]s of its objects, in order. */
fun toMultiMap(array: JSONArray, keyName: String, valueName: String): Map<String, List<String>> {
    val map = LinkedHashMap<String, MutableList<String>>()
    forEachObject(array) { map.getOrPut(it.optString(keyName)) { ArrayList() } += it.optString(valueName) }
    return map
}
