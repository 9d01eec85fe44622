/*
 * Runnable that replays a click on the fragment's btnScreenSubtitle2, if present.
 */
package com.dorderio.app.fragments

class StripePaymentDiscountAction(private val fragment: StripePayment) : () -> Unit {

	override fun invoke() {
		fragment.btnScreenSubtitle2?.callOnClick()
	}

}
