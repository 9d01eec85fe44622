package com.dorderio.app.fragments.template

import com.dorderio.app.model.Template
import com.google.gson.reflect.TypeToken

/**
 * Gson TypeToken that keeps the Template type for deserialization.
 */
class RestrictedItemToken : TypeToken<Template>()
