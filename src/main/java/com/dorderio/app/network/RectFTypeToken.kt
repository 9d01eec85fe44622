/*
 * Gives Gson a reusable type token for reading RectF values.
 */
package com.dorderio.app.network

import android.graphics.RectF
import com.google.gson.reflect.TypeToken

class RectFTypeToken : TypeToken<RectF>()
