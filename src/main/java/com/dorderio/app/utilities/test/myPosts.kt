package com.dorderio.app.utilities.test

/**
 * Test keys of myPosts: each key object sets its dotted path as the content description of a control.
 */
object myPosts {
    object button {
        object schedulePost : TestKey()
    }
}
