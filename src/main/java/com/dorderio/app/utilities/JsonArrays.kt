package com.dorderio.app.utilities

import org.json.JSONArray
import org.json.JSONObject

/** Adds each value of this array, as [transform] turns it, to [destination]. */
inline fun <R, C : MutableCollection<in R>> JSONArray.mapTo(destination: C, transform: (Any?) -> R): C {
    for (i in 0 until length()) destination.add(transform(opt(i)))
    return destination
}

/** This text with its quotes, backslashes and line breaks escaped, as in a JSON string, so that it logs on one line. */
val String.escaped: String get() = JSONObject.quote(this).removeSurrounding("\"")
