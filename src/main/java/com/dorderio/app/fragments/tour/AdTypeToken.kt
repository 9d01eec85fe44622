package com.dorderio.app.fragments.tour

import com.dorderio.app.model.Ad
import com.google.gson.reflect.TypeToken

/**
 * A [TypeToken] for an [Ad].
 */
class AdTypeToken : TypeToken<Ad>()
