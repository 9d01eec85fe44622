/*
 * Gson type token whose subclass keeps MediaItem available at runtime.
 */
package com.dorderio.app.activity

import com.dorderio.app.model.MediaItem
import com.google.gson.reflect.TypeToken

internal class ModelTypeToken : TypeToken<MediaItem>()
