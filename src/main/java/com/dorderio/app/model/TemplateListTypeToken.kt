package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps List<Template> available to Gson despite generic type erasure.
 */
class TemplateListTypeToken : TypeToken<List<Template>>()
