/*
 * Callback that closes the given AvailableCreditActivity when invoked.
 */
package com.dorderio.app.activity

internal class SufficientCreditFinish(private val activity: AvailableCreditActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
