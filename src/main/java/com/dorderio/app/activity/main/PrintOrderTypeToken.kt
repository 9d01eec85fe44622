/*
 * Gson type token for turning JSON into a PrintOrder.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.PrintOrder
import com.google.gson.reflect.TypeToken

class PrintOrderTypeToken : TypeToken<PrintOrder>()
