package com.dorderio.app.utilities.test

/**
 * Test keys of layers: each key object sets its dotted path as the content description of a control.
 */
object layers {
    object button {
        object all : TestKey()
        object images : TestKey()
        object other : TestKey()
        object text : TestKey()
    }
    object layerList {
        object all : TestKey()
        object images : TestKey()
        object other : TestKey()
        object text : TestKey()
    }
}
