/*
 * Captures the generic List<Int> type so Gson can deserialize integer lists.
 */
package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

class IntegerListTypeToken : TypeToken<List<Int>>()
