package com.dorderio.app.utilities

import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps the List<String> type at runtime for Gson deserialization.
 */
class StringListTypeToken2 : TypeToken<List<String>>()
