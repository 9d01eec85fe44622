package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the List<MediaVersion> type argument available to Gson at runtime.
 */
private class ElementListTypeToken : TypeToken<List<MediaItem.MediaVersion>>()
