package com.dorderio.app.fragments.editor

import com.dorderio.app.model.Template2
import com.google.gson.reflect.TypeToken

/**
 * Captures the same Template2 type for Gson as PageListToken.
 */
class PageListTokenAlt : TypeToken<Template2>()
