/*
 * Holds no state and forwards every click on a dialog button, with the dialog and button index, to
 * StripePayment.onDialogClick.
 */
package com.dorderio.app.fragments;

import android.content.DialogInterface;

public final class StripePaymentDialogClickListener implements DialogInterface.OnClickListener {
	public StripePaymentDialogClickListener() { }

    @Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		StripePayment.onDialogClick(dialogInterface,i);
	}

	public StripePaymentDialogClickListener(int i) { }
}
