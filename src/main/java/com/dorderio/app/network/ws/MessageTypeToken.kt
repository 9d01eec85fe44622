/*
 * Gives Gson a runtime type token for WsMessage by subclassing TypeToken.
 */
package com.dorderio.app.network.ws

import com.dorderio.app.model.WsMessage
import com.google.gson.reflect.TypeToken

class MessageTypeToken : TypeToken<WsMessage>()
