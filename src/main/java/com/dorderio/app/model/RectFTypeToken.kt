/*
 * Gson type token that supplies android.graphics.RectF for JSON conversion.
 */
package com.dorderio.app.model

import android.graphics.RectF

import com.google.gson.reflect.TypeToken

class RectFTypeToken : TypeToken<RectF>()
