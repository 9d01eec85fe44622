/*
 * A Gson type token that keeps List<Industry>'s element type at runtime.
 */
package com.dorderio.app.network

import com.dorderio.app.model.Industry
import com.google.gson.reflect.TypeToken

class IndustryListTypeToken : TypeToken<List<Industry>>()
