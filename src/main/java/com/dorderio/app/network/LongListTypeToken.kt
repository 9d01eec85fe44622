/*
 * Captures the generic List<Long> type so Gson can deserialize long lists.
 */
package com.dorderio.app.network

import com.google.gson.reflect.TypeToken

class LongListTypeToken : TypeToken<List<Long>>()
