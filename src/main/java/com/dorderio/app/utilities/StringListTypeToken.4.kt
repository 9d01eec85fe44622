package com.dorderio.app.utilities

import com.google.gson.reflect.TypeToken

/**
 * This subclass keeps List<String> visible to Gson despite generic type erasure.
 */
class StringListTypeToken : TypeToken<List<String>>()
