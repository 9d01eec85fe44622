package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the List<String> element type visible to Gson despite erasure.
 */
class StringListTypeToken : TypeToken<List<String>>()
