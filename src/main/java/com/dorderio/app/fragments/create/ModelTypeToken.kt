package com.dorderio.app.fragments.create

import com.dorderio.app.model.Template
import com.google.gson.reflect.TypeToken

/**
 * Subclassing TypeToken lets Gson read the Template type at runtime.
 */
class ModelTypeToken : TypeToken<Template>()
