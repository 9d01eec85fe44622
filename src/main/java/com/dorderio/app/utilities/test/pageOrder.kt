package com.dorderio.app.utilities.test

/**
 * Test keys of pageOrder: each key object sets its dotted path as the content description of a control.
 */
object pageOrder {
    object button {
        object fullscreen : TestKey()
    }
}
