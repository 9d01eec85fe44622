/*
 * Gson type token for a nullable List of String, keeping its element type.
 */
package com.dorderio.app.activity

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>?>()
