package com.dorderio.app.utilities.test

/**
 * Test keys of importPdf: each key object sets its dotted path as the content description of a control.
 */
object importPdf {
    object checkBox {
        object confirmAllFontRights : TestKey()
        object confirmTerms : TestKey()
    }
}
