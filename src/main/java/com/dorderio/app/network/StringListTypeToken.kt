/*
 * Anonymous TypeToken subclass capturing the generic List<String> type for Gson at runtime.
 */
package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
