package com.dorderio.app.model

/**
 * Always returns true, whatever state the app is in.
 */
object GetStartedAction2 : () -> Boolean {
    override fun invoke(): Boolean = true
}
