package com.dorderio.app.utilities.test

/**
 * Test keys of videoPicker: each key object sets its dotted path as the content description of a control.
 */
object videoPicker {
    object button {
        object addFade : TestKey()
        object clearSearch : TestKey()
        object dropBox : TestKey()
        object gif : TestKey()
        object googleDrive : TestKey()
        object googlePhotos : TestKey()
        object oneDrive : TestKey()
        object pickFromGallery : TestKey()
        object recordAVideo : TestKey()
        object youTube : TestKey()
    }
    object textField {
        object search : TestKey()
    }
}
