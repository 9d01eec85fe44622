package com.dorderio.app.fragments.editor

import com.dorderio.app.model.Template2
import com.google.gson.reflect.TypeToken

/**
 * Captures Template2 as the generic type Gson deserializes into.
 */
class PageListToken : TypeToken<Template2>()
