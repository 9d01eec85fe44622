/*
 * Gson TypeToken subclass that captures the generic Set<String> type for deserialization.
 */
package com.dorderio.app

import com.google.gson.reflect.TypeToken

class StringSetTypeToken : TypeToken<Set<String>>()
