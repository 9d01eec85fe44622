/*
 * Keeps MutableList<String> visible to Gson at runtime for deserializing path lists.
 */
package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

class PathListTypeToken : TypeToken<MutableList<String>>()
