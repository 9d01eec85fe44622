package com.dorderio.app.activity.main

import com.dorderio.app.model.PrintOrder
import com.google.gson.reflect.TypeToken

/**
 * Gson type token for PrintOrder; the subclass keeps the generic type at runtime.
 */
class PrintOrderTypeToken : TypeToken<PrintOrder>()
