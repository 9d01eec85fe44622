/*
 * A no-argument callback that closes the given order activity when invoked.
 */
package com.dorderio.app.activity.main

class FinishActivityCallback(
    val activity: OrderPrintActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
