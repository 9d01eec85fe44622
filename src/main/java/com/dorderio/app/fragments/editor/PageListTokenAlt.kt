package com.dorderio.app.fragments.editor

import com.dorderio.app.model.Template
import com.google.gson.reflect.TypeToken

/**
 * Captures the same Template type for Gson as PageListToken.
 */
class PageListTokenAlt : TypeToken<Template>()
