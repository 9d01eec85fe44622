/*
 * Finishes MainActivity; OpenBillingHelp passes it as the close callback for the help page.
 */
package com.dorderio.app.activity.main

class FinishAfterBillingHelp(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
