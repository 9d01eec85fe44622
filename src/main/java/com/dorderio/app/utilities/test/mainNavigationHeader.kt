package com.dorderio.app.utilities.test

/**
 * Test keys of mainNavigationHeader: each key object sets its dotted path as the content description of a control.
 */
object mainNavigationHeader {
    object button {
        object notifications : TestKey()
        object privacy : TestKey()
        object rateApp : TestKey()
        object reportIssue : TestKey()
        object requestFeature : TestKey()
        object settings : TestKey()
        object terms : TestKey()
    }
}
