package com.dorderio.app.network

import android.graphics.RectF
import com.google.gson.reflect.TypeToken

/**
 * Captures the same RectF type as RectFTypeToken for Gson.
 */
class RectFTypeToken2 : TypeToken<RectF>()
