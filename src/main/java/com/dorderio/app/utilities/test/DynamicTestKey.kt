package com.dorderio.app.utilities.test

/**
 * A key with arguments: they are joined with "." straight after the base key, so with base
 * "brandKit.button" the arguments (2, "logo") give "brandKit.button2.logo". Unlike
 * NormalizedDynamicTestKey, the arguments are taken as they are.
 */
open class DynamicTestKey : PlaceholderTestKey() {
    private val placeholderKey = "$baseKey%s"

    override fun key(vararg args: Any?): String = key(placeholderKey, *args)
}
