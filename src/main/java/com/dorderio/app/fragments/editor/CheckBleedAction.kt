/*
 * Wraps a PullOutPrintBleed as a no-argument function that reruns its bleed check.
 */
package com.dorderio.app.fragments.editor

class CheckBleedAction(private val bleed: PullOutPrintBleed) : (() -> Unit) {
    override fun invoke() {
        bleed.checkBleed()
    }
}
