package com.dorderio.app.utilities.test

/**
 * Test keys of downgrade: each key object sets its dotted path as the content description of a control.
 */
object downgrade {
    object button {
        object close : TestKey()
        object downgradeAccount : TestKey()
        object keepSubscription : TestKey()
        object submit : TestKey()
    }
    object radioButton {
        object cutDownExpenses : TestKey()
        object featuresNotAsExpected : TestKey()
        object featuresNotNeeded : TestKey()
        object oneTimeProject : TestKey()
        object priceTooHigh : TestKey()
    }
}
