/*
 * Gson type token that keeps List<Media> generic type information at runtime.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Media
import com.google.gson.reflect.TypeToken

class MediaListTypeToken : TypeToken<List<Media>>()
