/*
 * Zero-argument callback that calls setLoading(false) on the captured payment.
 */
package com.dorderio.app.utilities

class LoadingOffAction(private val payment: LicensePayment) : () -> Unit {
    override fun invoke() {
        payment.setLoading(false)
    }
}
