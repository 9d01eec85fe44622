/*
 * Gives Gson the List<GoogleFont> type needed to parse the font list.
 */
package com.dorderio.app.network

import com.dorderio.app.model.GoogleFont
import com.google.gson.reflect.TypeToken

class FontListTypeToken : TypeToken<List<GoogleFont>>()
