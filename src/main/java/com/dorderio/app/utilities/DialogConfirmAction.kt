/*
 * Dialog callback that ignores the dialog and finishes the purchase with the captured response and
 * params.
 */
package com.dorderio.app.utilities

import android.content.DialogInterface
import org.json.JSONObject

class DialogConfirmAction(
    private val payment: LicensePayment,
    private val joResponse: JSONObject,
    private val joParams: JSONObject
) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        payment.finishPurchase(joResponse, joParams)
    }
}
