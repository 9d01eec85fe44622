package com.dorderio.core.util

import com.google.gson.reflect.TypeToken

/** [json] read as [type], or null for "null". */
fun <T> fromJson(json: String, type: TypeToken<T>): T? = json.fromJson(type)
