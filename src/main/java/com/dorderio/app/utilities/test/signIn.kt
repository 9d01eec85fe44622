package com.dorderio.app.utilities.test

/**
 * Test keys of signIn: each key object sets its dotted path as the content description of a control.
 */
object signIn {
    object button {
        object forgotPassword : TestKey()
        object resetPassword : TestKey()
        object signIn : TestKey()
    }
    object textField {
        object email : TestKey()
        object password : TestKey()
    }
}
