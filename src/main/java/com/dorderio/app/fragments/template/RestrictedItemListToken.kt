package com.dorderio.app.fragments.template

import com.dorderio.app.model.RestrictedTemplate
import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps the List<RestrictedTemplate> type argument, which erasure would otherwise lose.
 */
class RestrictedItemListToken : TypeToken<List<RestrictedTemplate>>()
