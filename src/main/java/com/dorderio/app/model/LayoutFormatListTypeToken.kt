/*
 * Subclass that keeps the List<LayoutFormat> type for Gson despite generic type erasure.
 */
package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

class LayoutFormatListTypeToken : TypeToken<List<LayoutFormat>>()
