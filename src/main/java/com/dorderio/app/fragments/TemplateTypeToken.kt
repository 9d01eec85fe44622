/*
 * Gson type token that captures the LayoutFormat type at runtime.
 */
package com.dorderio.app.fragments

import com.google.gson.reflect.TypeToken
import com.dorderio.app.model.LayoutFormat

internal class TemplateTypeToken : TypeToken<LayoutFormat>()
