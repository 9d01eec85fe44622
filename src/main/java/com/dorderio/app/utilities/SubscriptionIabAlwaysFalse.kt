/*
 * Supplies a shared no-argument function that returns false on every call.
 */
package com.dorderio.app.utilities

private object SubscriptionIabAlwaysFalse : () -> Boolean {
    override fun invoke(): Boolean = false
}
