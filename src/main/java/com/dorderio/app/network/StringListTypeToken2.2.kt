package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the List<String> type argument visible to Gson despite erasure.
 */
class StringListTypeToken2 : TypeToken<List<String>>()
