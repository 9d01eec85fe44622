/*
 * Captures the generic type List<EditorElement.Item> so Gson can deserialize lists of editor
 * items.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.EditorElement
import com.google.gson.reflect.TypeToken

class EditorElementListTypeToken : TypeToken<List<EditorElement.Item>>()
