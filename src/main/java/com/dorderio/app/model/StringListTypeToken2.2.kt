package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps List<String> in its superclass signature, so Gson sees the element type
 * despite erasure.
 */
class StringListTypeToken2 : TypeToken<List<String>>()
