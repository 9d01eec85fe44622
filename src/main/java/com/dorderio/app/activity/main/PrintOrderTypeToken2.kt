/*
 * Gson type token that keeps PrintOrder as a full generic type for JSON conversion.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.PrintOrder
import com.google.gson.reflect.TypeToken

class PrintOrderTypeToken2 : TypeToken<PrintOrder>()
