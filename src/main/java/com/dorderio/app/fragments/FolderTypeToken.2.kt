package com.dorderio.app.fragments

import com.dorderio.app.model.Folder
import com.google.gson.reflect.TypeToken

/**
 * Provides the actual type of a `Folder`. This needs to be done to prevent losing this
 * type at runtime due to type erasure in Java.
 *
 * @see [StringListTypeToken]
 */
class FolderTypeToken() : TypeToken<Folder>()
