package com.dorderio.app.fragments.editor

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the List<String> type argument available to Gson at runtime.
 */
class StringListTypeToken : TypeToken<List<String>>()
