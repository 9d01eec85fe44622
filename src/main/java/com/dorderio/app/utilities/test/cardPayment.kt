/*
 * Groups the card payment test keys into buttons and text fields; each TestKey object is one key,
 * addressed by a path such as cardPayment.textField.cvc.
 */
package com.dorderio.app.utilities.test

/**
 * Test keys for card payment.
 */
object cardPayment {
    object button {
        object applyDiscountCode : TestKey()
        object help : TestKey()
        object payByCreditCard : TestKey()
    }
    object textField {
        object cardNumber : TestKey()
        object cvc : TestKey()
        object discountCode : TestKey()
        object expiration : TestKey()
    }
}
