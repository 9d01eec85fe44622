package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

/**
 * Subclassing TypeToken keeps the List<String> generic type available to Gson at runtime.
 */
class DeleteStringListTypeTokenB : TypeToken<List<String>>()
