package com.dorderio.app.activity.main

import com.dorderio.app.model.PrintOrder
import com.google.gson.reflect.TypeToken

/**
 * Subclassing TypeToken keeps the PrintOrder type available to Gson at runtime.
 */
class PrintOrderTypeToken : TypeToken<PrintOrder>()
