package com.dorderio.app.utilities.test

/**
 * Test keys of pdfActions: each key object sets its dotted path as the content description of a control.
 */
object pdfActions {
    object actionList : TestKey()
}
