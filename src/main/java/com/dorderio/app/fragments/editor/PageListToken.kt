package com.dorderio.app.fragments.editor

import com.dorderio.app.model.Template
import com.google.gson.reflect.TypeToken

/**
 * Captures Template as the generic type Gson deserializes into.
 */
class PageListToken : TypeToken<Template>()
