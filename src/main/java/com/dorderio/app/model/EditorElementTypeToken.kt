/*
 * Gson type token carrying the ThumbState type for Gson serialization and parsing.
 */
package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

class EditorElementTypeToken : TypeToken<ThumbState>()
