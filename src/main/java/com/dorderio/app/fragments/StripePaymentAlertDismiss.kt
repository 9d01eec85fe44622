/*
 * Click handler used by StripePaymentAlert's OK button; it takes no action.
 */
package com.dorderio.app.fragments

import android.content.DialogInterface

object StripePaymentAlertDismiss {

	fun onDialogClick(it: DialogInterface) {}

}
