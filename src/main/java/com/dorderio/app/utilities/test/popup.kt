package com.dorderio.app.utilities.test

/**
 * Test keys of popup: each key object sets its dotted path as the content description of a control.
 */
object popup {
    object button {
        object ok : TestKey()
    }
}
