/*
 * Groups the font picker keys, mostly as plain TestKey leaves, though four button keys extend
 * NormalizedDynamicTestKey instead.
 */
package com.dorderio.app.utilities.test

object fontPicker {
    object button {
        object addGoogleFont : TestKey()
        object addNew : TestKey()
        object brandKit : TestKey()
        object companyAssets : TestKey()
        /**
         * expand, expandBrandKit, use and useBrandKit are NormalizedDynamicTestKey objects.
         * fontPicker.cell.button.expand is a different plain TestKey with the same simple name.
         */
        object expand : NormalizedDynamicTestKey()
        object expandBrandKit : NormalizedDynamicTestKey()
        object language : TestKey()
        object stock : TestKey()
        object uploadFont : TestKey()
        object use : NormalizedDynamicTestKey()
        object useBrandKit : NormalizedDynamicTestKey()
    }
    object cell {
        object button {
            object expand : TestKey()
        }
    }
    object fontList : TestKey()
    object languageList : TestKey()
    object slider {
        object textSize : TestKey()
    }
    object textField {
        object search : TestKey()
        object textSize : TestKey()
    }
}
