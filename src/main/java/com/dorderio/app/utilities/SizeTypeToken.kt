/*
 * Gson TypeToken subclass that captures the Size type for Gson serialization and parsing.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.Size
import com.google.gson.reflect.TypeToken

class SizeTypeToken : TypeToken<Size>()
