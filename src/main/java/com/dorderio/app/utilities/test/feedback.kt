package com.dorderio.app.utilities.test

/**
 * Test keys of feedback: each key object sets its dotted path as the content description of a control.
 */
object feedback {
    object button {
        object contact : TestKey()
    }
    object featureList : TestKey()
}
