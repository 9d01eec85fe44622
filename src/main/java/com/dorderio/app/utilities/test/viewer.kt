package com.dorderio.app.utilities.test

/**
 * Test keys of viewer: each key object sets its dotted path as the content description of a control.
 */
object viewer {
    object pageList : TestKey()
}
