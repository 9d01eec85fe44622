/*
 * Wraps the SubscriptionIab's checkPayment as a function object that returns a Boolean.
 */
package com.dorderio.app.utilities

private class SubscriptionIabPaymentCheck(private val iab: SubscriptionIab) : () -> Boolean {
    override fun invoke(): Boolean {
        return iab.checkPayment()
    }
}
