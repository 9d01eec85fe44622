package com.dorderio.app.fragments.template

import com.dorderio.app.model.Template2
import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the List<Template2> type argument, which erasure would otherwise lose.
 */
class RestrictedItemListToken : TypeToken<List<Template2>>()
