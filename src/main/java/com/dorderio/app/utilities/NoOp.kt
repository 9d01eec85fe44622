/*
 * Shared singleton function that accepts no arguments and does nothing.
 */
package com.dorderio.app.utilities

private object NoOp : () -> Unit {
    override fun invoke() {}
}
