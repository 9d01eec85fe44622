package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

/**
 * A named subclass keeps List<String> readable at runtime, which Gson needs to deserialize lists.
 */
class StringListTypeToken : TypeToken<List<String>>()
