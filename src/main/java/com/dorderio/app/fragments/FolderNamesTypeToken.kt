package com.dorderio.app.fragments

import com.google.gson.reflect.TypeToken

/**
 * Provides the actual type of a `List<String>`.
 *
 * @see [StringListTypeToken]
 */
class FolderNamesTypeToken : TypeToken<List<String>>()
