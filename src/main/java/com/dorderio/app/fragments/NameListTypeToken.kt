package com.dorderio.app.fragments

import com.google.gson.reflect.TypeToken

/**
 * Provides the actual type of a `List<String>`. This needs to be done to prevent losing
 * this type at runtime due to type erasure in Java.
 *
 * @see [StringListTypeToken]
 */
class NameListTypeToken : TypeToken<List<String>>()
