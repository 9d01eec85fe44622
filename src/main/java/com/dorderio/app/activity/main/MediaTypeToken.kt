/*
 * Gson type token that gives Gson the Media type for deserialization.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.Media
import com.google.gson.reflect.TypeToken

class MediaTypeToken : TypeToken<Media>()
