package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

/**
 * Captures the same List<String> type as StringListTypeToken.
 */
class StringListTypeToken3 : TypeToken<List<String>>()
