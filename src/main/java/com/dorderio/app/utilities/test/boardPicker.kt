package com.dorderio.app.utilities.test

/**
 * Test keys of boardPicker: each key object sets its dotted path as the content description of a control.
 */
object boardPicker {
    object boardList : TestKey()
    object button {
        object confirm : TestKey()
    }
    object textField {
        object createNewBoard : TestKey()
        object search : TestKey()
    }
}
