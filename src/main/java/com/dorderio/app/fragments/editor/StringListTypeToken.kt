/*
 * Gson type token that keeps the List<String> generic type at runtime despite erasure.
 */
package com.dorderio.app.fragments.editor

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
