package com.dorderio.app.utilities

import com.dorderio.app.model.Ad
import com.google.gson.reflect.TypeToken

/**
 * The same List<Ad> type as AdListTypeToken, kept as a separate class.
 */
class AdListTypeTokenAlt : TypeToken<List<Ad>>()
