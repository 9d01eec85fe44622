package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps List<String> at runtime, which erasure would otherwise lose for Gson.
 */
class StringListTypeToken : TypeToken<List<String>>()
