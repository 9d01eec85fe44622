package com.dorderio.app.utilities.test

/**
 * Test keys of paymentMethods: each key object sets its dotted path as the content description of a control.
 */
object paymentMethods {
    object button {
        object payByCreditCard : TestKey()
        object payWithGoogle : TestKey()
    }
}
