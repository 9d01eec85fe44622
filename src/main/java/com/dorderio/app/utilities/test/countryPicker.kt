package com.dorderio.app.utilities.test

/**
 * Test keys for the country picker.
 */
object countryPicker {
    /**
     * Unlike the other button groups, this one is itself a DynamicTestKey and also holds the nested
     * close key. countryPicker.button and countryPicker.button.close are therefore
     * separate keys.
     */
    object button : DynamicTestKey() {
        object close : TestKey()
    }
    /**
     * A plain grouping class; only its nested search is a key.
     */
    object textField {
        object search : TestKey()
    }
}
