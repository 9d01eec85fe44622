package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

/**
 * Subclass keeps List<String> visible to Gson despite generic type erasure.
 */
class StringListTypeToken : TypeToken<List<String>>()
