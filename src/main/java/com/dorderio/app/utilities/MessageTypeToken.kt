/*
 * Supplies Gson with the full generic type needed to deserialize an AutomationMessage.
 */
package com.dorderio.app.utilities

import com.dorderio.app.model.AutomationMessage
import com.google.gson.reflect.TypeToken

class MessageTypeToken: TypeToken<AutomationMessage>()
