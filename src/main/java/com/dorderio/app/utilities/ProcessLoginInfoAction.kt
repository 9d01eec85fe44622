/*
 * Singleton no-argument callback that just calls onLoginInfoProcessed when invoked.
 */
package com.dorderio.app.utilities

object ProcessLoginInfoAction : (() -> Unit) {
    override fun invoke() =
        onLoginInfoProcessed()
}
