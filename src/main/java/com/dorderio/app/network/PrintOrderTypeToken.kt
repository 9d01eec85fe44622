/*
 * Captures the PrintOrder type as a Gson TypeToken for reflective deserialization.
 */
package com.dorderio.app.network

import com.dorderio.app.model.PrintOrder
import com.google.gson.reflect.TypeToken

class PrintOrderTypeToken : TypeToken<PrintOrder>()
