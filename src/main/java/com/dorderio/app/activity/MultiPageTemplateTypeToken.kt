package com.dorderio.app.activity

import com.dorderio.app.model.Template2
import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the Template2 type argument at runtime for Gson.
 */
internal class MultiPageTemplateTypeToken : TypeToken<Template2>()
