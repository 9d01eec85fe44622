/*
 * Subclassing TypeToken keeps List<String> available at runtime for Gson deserialization.
 */
package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

class StringListGsonType : TypeToken<List<String>>()
