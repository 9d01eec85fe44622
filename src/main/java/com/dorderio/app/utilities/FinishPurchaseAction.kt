/*
 * Zero-argument callback that finishes the purchase with the captured response and params.
 */
package com.dorderio.app.utilities

import org.json.JSONObject

class FinishPurchaseAction(
    private val payment: LicensePayment,
    private val joResponse: JSONObject,
    private val joParams: JSONObject
) : () -> Unit {
    override fun invoke() {
        payment.finishPurchase(joResponse, joParams)
    }
}
