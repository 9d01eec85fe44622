package com.dorderio.app.fragments.template

import com.dorderio.app.model.Template2
import com.google.gson.reflect.TypeToken

/**
 * Gson TypeToken that keeps the Template2 type for deserialization.
 */
class RestrictedItemToken : TypeToken<Template2>()
