/*
 * Makes the get-started entry available unconditionally, since invoke always returns true.
 */
package com.dorderio.app.model

object GetStartedAlwaysAvailable : () -> Boolean {
    override fun invoke(): Boolean = true
}
