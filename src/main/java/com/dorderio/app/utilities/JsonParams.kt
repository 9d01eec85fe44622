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
