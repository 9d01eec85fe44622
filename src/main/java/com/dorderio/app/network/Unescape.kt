package com.dorderio.app.network

import org.json.JSONArray

/** The text with its JSON escapes (\", \\, \n, \uXXXX ...) resolved; unchanged when it isn't valid escaped text. */
fun String.unescape(): String = runCatching { JSONArray("[\"$this\"]").getString(0) }.getOrDefault(this)
