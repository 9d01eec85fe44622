/*
 * A callback that does nothing, passed as the mismatch handler.
 */
package com.dorderio.app

internal object LandingActivityHandleDynamicLinkEmpty : () -> Unit {
    override fun invoke() {}
}
