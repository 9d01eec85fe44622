package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps List<String> at runtime, so Gson can read it.
 */
class StringListTypeToken : TypeToken<List<String>>()
