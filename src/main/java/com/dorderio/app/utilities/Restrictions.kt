package com.dorderio.app.utilities

import org.json.JSONObject

// A template's restrictions: an object of function names ("function_download_file", ...) to
// whether the function is allowed. A function that isn't named is allowed.

/** No restrictions. */
fun defaultRestrictions(): JSONObject = JSONObject()

fun isFunctionAllowed(restrictions: JSONObject?, function: String): Boolean =
    restrictions?.optBoolean(function, true) != false

fun allowsFunction(restrictions: JSONObject?, function: String): Boolean = isFunctionAllowed(restrictions, function)

fun isRestrictedFunction(restrictions: JSONObject?, function: String): Boolean = !isFunctionAllowed(restrictions, function)

/** Whether prints of a design may be ordered under [restrictions] ("function_order_print"). */
fun canOrderPrint(restrictions: JSONObject?): Boolean = isFunctionAllowed(restrictions, "function_order_print")
