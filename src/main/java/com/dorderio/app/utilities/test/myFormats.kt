package com.dorderio.app.utilities.test

/**
 * Test keys of myFormats: each key object sets its dotted path as the content description of a control.
 */
object myFormats {
    object cell : DynamicTestKey() {
        object custom : TestKey()
    }
}
