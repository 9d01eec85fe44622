package com.dorderio.app.fragments.create

import com.dorderio.app.model.Template2
import com.google.gson.reflect.TypeToken

/**
 * Subclassing TypeToken lets Gson read the Template2 type at runtime.
 */
class ModelTypeToken : TypeToken<Template2>()
