/*
 * A second Gson type token for AddressOrderUpdate, identical to AddressTypeToken.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.AddressOrderUpdate
import com.google.gson.reflect.TypeToken

class AddressTypeTokenAlt : TypeToken<AddressOrderUpdate>()
