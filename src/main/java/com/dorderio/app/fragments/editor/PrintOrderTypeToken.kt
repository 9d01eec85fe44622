/*
 * Gives Gson a reified type for reading a PrintOrder from JSON.
 */
package com.dorderio.app.fragments.editor

import com.dorderio.app.model.PrintOrder
import com.google.gson.reflect.TypeToken

class PrintOrderTypeToken : TypeToken<PrintOrder>()
