/*
 * A second Gson type token for ShippingMethod, identical to ShippingMethodTypeToken.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.ShippingMethod
import com.google.gson.reflect.TypeToken

class ShippingMethodTypeTokenAlt : TypeToken<ShippingMethod>()
