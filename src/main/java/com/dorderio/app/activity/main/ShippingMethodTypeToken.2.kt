package com.dorderio.app.activity.main

import com.dorderio.app.model.ShippingMethod
import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps ShippingMethod readable to Gson at runtime despite generic type erasure.
 */
class ShippingMethodTypeToken : TypeToken<ShippingMethod>()
