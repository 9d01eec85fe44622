package com.dorderio.app.model

import com.google.gson.reflect.TypeToken

/**
 * Captures List<String> as a runtime type for Gson despite generic erasure.
 */
class StringListTypeTokenAlt : TypeToken<List<String>>()
