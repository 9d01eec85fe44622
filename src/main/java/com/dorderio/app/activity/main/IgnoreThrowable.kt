/*
 * Error handler that accepts any Throwable and deliberately does nothing with it.
 */
package com.dorderio.app.activity.main

internal object IgnoreThrowable : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {}
}
