/*
 * Gives Gson the full map-of-string-lists type, which subclassing keeps at runtime.
 */
package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

class StringListMapTypeToken : TypeToken<Map<String, List<String>>>()
