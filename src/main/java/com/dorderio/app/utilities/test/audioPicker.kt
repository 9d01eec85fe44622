package com.dorderio.app.utilities.test

/**
 * Test keys of audioPicker: each key object sets its dotted path as the content description of a control.
 */
object audioPicker {
    object button {
        object clearSearch : TestKey()
        object dropBox : TestKey()
        object gallery : TestKey()
        object googleDrive : TestKey()
        object more : TestKey()
        object oneDrive : TestKey()
        object pickFromGallery : TestKey()
        object recordAudio : TestKey()
        object useLinkFromClipboard : TestKey()
    }
    object textField {
        object search : TestKey()
    }
}
