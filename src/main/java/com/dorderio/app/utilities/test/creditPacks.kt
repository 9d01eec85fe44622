package com.dorderio.app.utilities.test

/**
 * Test keys of creditPacks: each key object sets its dotted path as the content description of a control.
 */
object creditPacks {
    object button {
        object buy : TestKey()
        object retry : TestKey()
    }
    object dropDown {
        object paymentMethod : TestKey()
    }
}
