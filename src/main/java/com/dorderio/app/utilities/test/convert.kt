package com.dorderio.app.utilities.test

/**
 * Test keys for convert.
 */
object convert {
    object button {
        /**
         * Extends NormalizedDynamicTestKey instead of TestKey, and its constructor takes no arguments,
         * unlike the plain keys.
         */
        object execute : NormalizedDynamicTestKey()
    }
}
