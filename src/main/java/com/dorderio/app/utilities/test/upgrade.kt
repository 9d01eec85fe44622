package com.dorderio.app.utilities.test

/**
 * Test keys of upgrade: each key object sets its dotted path as the content description of a control.
 */
object upgrade {
    object button {
        object retry : TestKey()
        object skip : TestKey()
        object upgradeMonthly : TestKey()
        object upgradeYearly : TestKey()
    }
    object dropDown {
        object paymentMethod : TestKey()
    }
}
