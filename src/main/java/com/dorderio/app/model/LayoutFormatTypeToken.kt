/*
 * Gson type token that supplies LayoutFormat as a runtime Type for JSON conversion.
 */
package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

class LayoutFormatTypeToken : TypeToken<LayoutFormat>()
