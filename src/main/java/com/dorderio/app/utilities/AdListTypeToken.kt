/*
 * Captures the List<Ad> generic type so Gson can deserialize JSON ad lists.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.Ad
import com.google.gson.reflect.TypeToken

class AdListTypeToken : TypeToken<List<Ad>>()
