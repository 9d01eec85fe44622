/*
 * Gson type token capturing a nullable LimitedOffer, so the generic type is kept.
 */
package com.dorderio.app.activity

import com.dorderio.app.model.LimitedOffer
import com.google.gson.reflect.TypeToken

class LimitedOfferTypeToken : TypeToken<LimitedOffer?>()
