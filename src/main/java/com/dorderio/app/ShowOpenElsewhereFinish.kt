/*
 * Finishes the redirect activity when invoked as the URL-opening callback.
 */
package com.dorderio.app

internal class ShowOpenElsewhereFinish(private val activity: RedirectActivity) : (() -> Unit) {
    override fun invoke() {
        activity.finish()
    }
}
