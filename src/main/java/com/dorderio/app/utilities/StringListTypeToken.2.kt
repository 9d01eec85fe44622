package com.dorderio.app.utilities

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the List<String> type argument, which erasure would drop, available to Gson.
 */
internal class StringListTypeToken : TypeToken<List<String>>()
