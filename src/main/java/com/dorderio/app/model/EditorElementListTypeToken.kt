/*
 * Gson type token that keeps the generic type List<MediaItem.MediaVersion> available for
 * deserialization.
 */
package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

class EditorElementListTypeToken : TypeToken<List<MediaItem.MediaVersion>>()
