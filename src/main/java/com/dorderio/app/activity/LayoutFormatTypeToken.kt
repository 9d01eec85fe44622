/*
 * Gson type token whose subclass keeps LayoutFormat available at runtime.
 */
package com.dorderio.app.activity

import com.dorderio.app.model.LayoutFormat
import com.google.gson.reflect.TypeToken

internal class LayoutFormatTypeToken : TypeToken<LayoutFormat>()
