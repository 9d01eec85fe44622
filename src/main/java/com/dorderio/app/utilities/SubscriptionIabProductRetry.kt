/*
 * Wraps a retry of one product as a callback that takes no arguments.
 */
package com.dorderio.app.utilities

internal class SubscriptionIabProductRetry(private val iab: SubscriptionIab, private val product: String) : () -> Unit {
    override fun invoke() {
        iab.retryProduct(product)
    }
}
