/*
 * Exposes the isProPlus utility as a Boolean function, reread on each call.
 */
package com.dorderio.app.fragments

private object IsProPlus : () -> Boolean {
    override fun invoke() = com.dorderio.app.utilities.isProPlus
}
