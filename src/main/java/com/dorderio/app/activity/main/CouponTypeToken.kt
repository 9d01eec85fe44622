/*
 * Gson type token subclass that records AddressOrderUpdate as the type to deserialize into.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.AddressOrderUpdate
import com.google.gson.reflect.TypeToken

class CouponTypeToken : TypeToken<AddressOrderUpdate>()
