package com.dorderio.app.utilities.test

/**
 * Test keys of crop: each key object sets its dotted path as the content description of a control.
 */
object crop {
    object button {
        object crop : TestKey()
        object done : TestKey()
        object flip : TestKey()
        object flipHorizontally : TestKey()
        object flipVertically : TestKey()
        object freeSelection : TestKey()
        object ratio16to9 : TestKey()
        object ratio3to4 : TestKey()
        object ratio4to3 : TestKey()
        object ratio9to16 : TestKey()
        object ratioSquare : TestKey()
        object rotateLeft : TestKey()
        object rotateRight : TestKey()
        object selectAll : TestKey()
    }
    object textField {
        object x : TestKey()
        object y : TestKey()
    }
}
