package com.dorderio.app.network

import com.dorderio.app.model.LimitedOffer
import com.google.gson.reflect.TypeToken

/**
 * Gson type token for a list of [LimitedOffer].
 */
class LimitedOfferListTypeToken : TypeToken<List<LimitedOffer>>()
