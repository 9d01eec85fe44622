package com.dorderio.app.fragments.template

import com.dorderio.app.model.Template
import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps Template as a runtime type that Gson can read when deserializing.
 */
class TemplatesTypeToken : TypeToken<Template>()
