package com.dorderio.core.util

import android.content.Context

/**
 * Looks up the system service [name] on [context], throwing a [NullPointerException] with [message]
 * if the service is not available.
 */
fun getSystemService(context: Context?, parameterName: String, name: String, message: String): Any {
    // The message matches Kotlin's own null check for a non-null parameter.
    if (context == null)
        throw NullPointerException("Parameter specified as non-null is null: parameter $parameterName")
    return context.getSystemService(name) ?: throw NullPointerException(message)
}
