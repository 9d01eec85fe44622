package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

/**
 * A concrete subclass keeps the List<String> type argument available at runtime for Gson.
 */
class StringListTypeToken : TypeToken<List<String>>()
