package com.dorderio.app.utilities.test

/**
 * Test keys of projects: each key object sets its dotted path as the content description of a control.
 */
object projects {
    object button {
        object add : TestKey()
        object delete : TestKey()
        object makePrivate : TestKey()
        object mergeSelectedPdfs : TestKey()
    }
}
