package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps Map<String, String> type arguments available to Gson at runtime.
 */
private class StringMapTypeToken : TypeToken<Map<String, String>>()
