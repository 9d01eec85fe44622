/*
 * Gson type token that keeps PrintOptions as a full generic type for JSON conversion.
 */
package com.dorderio.app.activity.main

import com.dorderio.app.model.PrintOptions
import com.google.gson.reflect.TypeToken

class PrintOptionsTypeToken : TypeToken<PrintOptions>()
