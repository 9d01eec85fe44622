/*
 * Holds no state and forwards every click on a dialog button, with the dialog and button index, to
 * StripePayment.onAltDialogClick.
 */
package com.dorderio.app.fragments;

import android.content.DialogInterface;

public final class StripePaymentAltDialogClickListener implements DialogInterface.OnClickListener {
	public StripePaymentAltDialogClickListener() { }

    @Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		StripePayment.onAltDialogClick(dialogInterface,i);
	}

	public StripePaymentAltDialogClickListener(int i) { }
}
