/*
 * Turns a billing-result callback into a no-argument action and ignores the result.
 */
package com.dorderio.app.utilities

import com.android.billingclient.api.BillingResult

internal class OnBillingResult(
    private val andDo: (() -> Unit)?
) : ((BillingResult?) -> Unit) {

    override fun invoke(result: BillingResult?) {
        andDo?.invoke()
    }
}
