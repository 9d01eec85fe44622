/*
 * Adds an OK button to an alert builder, routing its click to
 * StripePaymentAlertDismiss.onDialogClick.
 */
package com.dorderio.app.fragments

import androidx.appcompat.app.AlertDialog
import com.dorderio.core.util.AlertBuilder
import com.dorderio.core.util.okButton

object StripePaymentAlert {

	fun configureAlert(alertBuilder: AlertBuilder<AlertDialog>) = with(alertBuilder) {
		okButton(StripePaymentAlertDismiss::onDialogClick)
	}

}
