/*
 * Gson type token whose subclass keeps DesignTemplate available at runtime.
 */
package com.dorderio.app.activity

import com.dorderio.app.model.DesignTemplate
import com.google.gson.reflect.TypeToken

internal class TemplateTypeToken : TypeToken<DesignTemplate>()
