/*
 * Returns false whenever invoked and has no other effect.
 */
package com.dorderio.app

internal object LandingActivityLogInDirectlyResponse : () -> Boolean {
    override fun invoke(): Boolean = false
}
