package com.dorderio.core.base

/** Where a drawer entry of the same name leads, as the app's setup configures it. */
interface DrawerTarget {
    fun getName(): String

    companion object {
        /** The configured targets, by entry name. */
        @JvmStatic
        var all: Array<DrawerTarget> = emptyArray()
    }
}
