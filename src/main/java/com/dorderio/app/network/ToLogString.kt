package com.dorderio.app.network

import org.json.JSONArray
import org.json.JSONObject

/** A response's body as one line for the logs: JSON compactly, anything else as its text, "null" for none. */
fun toLogString(value: Any?): String = when (value) {
    is JSONObject, is JSONArray -> value.toString()
    null -> "null"
    else -> value.toString().replace('\n', ' ')
}

/** A response body that couldn't be parsed, as one line for the report. */
fun formatContent(content: String): String = toLogString(content)
