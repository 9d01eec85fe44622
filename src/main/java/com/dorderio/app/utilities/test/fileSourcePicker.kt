package com.dorderio.app.utilities.test

/**
 * Test keys of fileSourcePicker: each key object sets its dotted path as the content description of a control.
 */
object fileSourcePicker {
    object button {
        object documents : TestKey()
        object dropBox : TestKey()
        object googleDrive : TestKey()
        object myPdfs : TestKey()
        object oneDrive : TestKey()
    }
}
