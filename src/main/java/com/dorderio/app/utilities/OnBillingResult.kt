package com.dorderio.app.utilities

import com.android.billingclient.api.q

internal class OnBillingResult(
    private val andDo: (() -> Unit)?
) : ((q?) -> Unit) {

    /**
     * The result is ignored. The optional action runs on every callback, including a null result.
     */
    override fun invoke(result: q?) {
        andDo?.invoke()
    }
}
