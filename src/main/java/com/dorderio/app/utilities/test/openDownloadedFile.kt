package com.dorderio.app.utilities.test

/**
 * Test keys of openDownloadedFile: each key object sets its dotted path as the content description of a control.
 */
object openDownloadedFile {
    object button : TestKey()
}
