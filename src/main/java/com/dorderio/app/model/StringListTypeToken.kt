/*
 * Gson type token capturing List<String> so the element type survives erasure.
 */
package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
