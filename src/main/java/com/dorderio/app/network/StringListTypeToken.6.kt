package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps List<String> readable by Gson at runtime despite type erasure.
 */
class StringListTypeToken : TypeToken<List<String>>()
