package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

/**
 * Subclassing captures List<String> so Gson sees the element type at runtime.
 */
class StringListTypeToken2 : TypeToken<List<String>>()
