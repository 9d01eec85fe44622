/*
 * A Gson TypeToken object that captures List<String> for serializing string lists.
 */
package com.dorderio.app.utilities

import com.google.gson.reflect.TypeToken

object StringListTypeToken : TypeToken<List<String>>()
