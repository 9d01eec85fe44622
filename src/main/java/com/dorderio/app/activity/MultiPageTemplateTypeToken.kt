package com.dorderio.app.activity

import com.dorderio.app.model.Template
import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the Template type argument at runtime for Gson.
 */
internal class MultiPageTemplateTypeToken : TypeToken<Template>()
