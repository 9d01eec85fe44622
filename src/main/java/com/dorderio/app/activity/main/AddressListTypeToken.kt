/*
 * Gson type token capturing List<AddressOrderUpdate> for generic list deserialization.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.AddressOrderUpdate
import com.google.gson.reflect.TypeToken

class AddressListTypeToken : TypeToken<List<AddressOrderUpdate>>()
