package com.dorderio.app.utilities.test

/**
 * Test keys of textPicker: each key object sets its dotted path as the content description of a control.
 */
object textPicker {
    object button {
        object addBodyText : TestKey()
        object addHeading : TestKey()
        object addSubheading : TestKey()
    }
    object textBannerList : TestKey()
}
