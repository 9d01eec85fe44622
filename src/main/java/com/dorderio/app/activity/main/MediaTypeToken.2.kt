package com.dorderio.app.activity.main

import com.dorderio.app.model.Media
import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps Media as the type argument Gson can read at runtime.
 */
class MediaTypeToken : TypeToken<Media>()
