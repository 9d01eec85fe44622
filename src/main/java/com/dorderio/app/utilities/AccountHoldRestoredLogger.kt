/*
 * Records an "Account hold restored" analytics event when invoked.
 */
package com.dorderio.app.utilities

internal object AccountHoldRestoredLogger : () -> Unit {
    override fun invoke() {
        Analytics.track("Account hold restored")
    }
}
