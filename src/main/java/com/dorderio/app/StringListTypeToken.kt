/*
 * Holds List<String> as a Gson type token, which keeps the element type that generics otherwise
 * erase.
 */
package com.dorderio.app

import com.google.gson.reflect.TypeToken

class StringListTypeToken: TypeToken<List<String>>()
