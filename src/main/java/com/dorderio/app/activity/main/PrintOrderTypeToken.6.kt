package com.dorderio.app.activity.main

import com.dorderio.app.model.PrintOrder
import com.google.gson.reflect.TypeToken

/**
 * Subclassing captures PrintOrder as a runtime type argument, which Gson needs because generics
 * are erased.
 */
class PrintOrderTypeToken : TypeToken<PrintOrder>()
