package com.dorderio.app.activity.main

import com.dorderio.app.model.PrintOrder
import com.google.gson.reflect.TypeToken

/**
 * Subclassing keeps PrintOrder readable at runtime despite generic erasure, for Gson.
 */
class PrintOrderTypeToken : TypeToken<PrintOrder?>()
