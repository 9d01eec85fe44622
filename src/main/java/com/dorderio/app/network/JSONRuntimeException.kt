/*
 * Wraps a JSONException as the cause of an unchecked RuntimeException.
 */
package com.dorderio.app.network

import androidx.compose.runtime.internal.StabilityInferred
import org.json.JSONException

@StabilityInferred(parameters = 1)
class JSONRuntimeException(e: JSONException) : RuntimeException(e)
