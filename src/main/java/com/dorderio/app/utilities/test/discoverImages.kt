package com.dorderio.app.utilities.test

/**
 * Test keys of discoverImages: each key object sets its dotted path as the content description of a control.
 */
object discoverImages {
    object button {
        object addImage : TestKey()
        object addToBrandKit : TestKey()
        object createDesign : TestKey()
        object createSlideshow : TestKey()
        object illustrations : TestKey()
        object photos : TestKey()
        object removeBackground : TestKey()
        object vectors : TestKey()
    }
}
