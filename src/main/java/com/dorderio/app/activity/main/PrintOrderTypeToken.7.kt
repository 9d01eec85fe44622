package com.dorderio.app.activity.main

import com.dorderio.app.model.PrintOrder
import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps PrintOrder as the type argument that Gson reads at runtime.
 */
class PrintOrderTypeToken : TypeToken<PrintOrder>()
