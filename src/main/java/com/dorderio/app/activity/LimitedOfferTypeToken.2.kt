package com.dorderio.app.activity

import com.dorderio.app.model.LimitedOffer
import com.google.gson.reflect.TypeToken

// Gson type token for deserializing a LimitedOffer
class LimitedOfferTypeToken: TypeToken<LimitedOffer>()
