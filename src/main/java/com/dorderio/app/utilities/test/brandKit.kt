/*
 * Declares the brand kit test keys as nested singletons, so each node is reached through its
 * nesting path. Several nodes act as both key and group: the list objects are TestKey keys that
 * hold child groups, and some of those groups are DynamicTestKey keys in their own right. A node's
 * supertype, not its name, decides whether it is a key.
 */
package com.dorderio.app.utilities.test

/**
 * Nested singleton keys that tag the brand kit screen's UI elements for tests.
 */
object brandKit {
    /**
     * This is a DynamicTestKey and also a group, so brandKit.button builds its key from the base
     * key plus arguments, while its children are fixed TestKey keys.
     */
    object button : DynamicTestKey() {
        object createDesign : TestKey()
        object download : TestKey()
        object edit : TestKey()
        object editName : TestKey()
        object remove : TestKey()
        object removeBackground : TestKey()
        object replace : TestKey()
        object view : TestKey()
    }
    object cell {
        object button {
            object accept : TestKey()
            object options : TestKey()
        }
        object textField {
            object name : TestKey()
        }
    }
    object colorList : TestKey() {
        /**
         * The button groups of colorList, fieldList, imageList and logoList are DynamicTestKey
         * keys, but those of elementList, fontList, textList, videoList and cell are plain
         * holders.
         */
        object button : DynamicTestKey() {
            object add : TestKey()
            object addPalette : TestKey()
            /**
             * This is the only leaf here that is a DynamicTestKey, nested inside another
             * DynamicTestKey.
             */
            object addToPalette : DynamicTestKey()
            object more : TestKey()
        }
    }
    object elementList : TestKey() {
        object button {
            object add : TestKey()
            object addFolder : TestKey()
        }
    }
    object fieldList : TestKey() {
        object button : DynamicTestKey() {
            object add : TestKey()
        }
        object textField : DynamicTestKey()
    }
    object fontList : TestKey() {
        object button {
            object add : TestKey()
        }
    }
    object imageList : TestKey() {
        object button : DynamicTestKey() {
            object add : TestKey()
            object addFolder : TestKey()
        }
    }
    object logoList : TestKey() {
        object button : DynamicTestKey() {
            object add : TestKey()
            object addFolder : TestKey()
            object more : TestKey()
        }
    }
    object textList : TestKey() {
        object button {
            object add : TestKey()
            object addFolder : TestKey()
        }
    }
    object videoList : TestKey() {
        object button {
            object add : TestKey()
            object addFolder : TestKey()
        }
    }
}
