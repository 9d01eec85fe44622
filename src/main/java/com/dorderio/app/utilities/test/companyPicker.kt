package com.dorderio.app.utilities.test

/**
 * Test keys for the company picker.
 */
object companyPicker {
    object button {
        object createWorkspace : TestKey()
    }
    /**
     * Sits directly under companyPicker rather than in a group, so it is addressed as
     * companyPicker.companyList.
     */
    object companyList : TestKey()
}
