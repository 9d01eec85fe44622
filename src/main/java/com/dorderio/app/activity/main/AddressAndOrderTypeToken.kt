/*
 * Gives Gson the full nullable AddressOrderUpdate type for JSON deserialization.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.AddressOrderUpdate
import com.google.gson.reflect.TypeToken

class AddressAndOrderTypeToken : TypeToken<AddressOrderUpdate?>()
