package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps List<String> at runtime, which erasure would lose, so Gson can deserialize it.
 */
class StringListTypeToken : TypeToken<List<String>>()
