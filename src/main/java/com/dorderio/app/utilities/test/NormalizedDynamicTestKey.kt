/*
 * Builds argument-bearing test keys: the base key followed by the normalized argument values.
 */
package com.dorderio.app.utilities.test

import com.dorderio.core.util.trimmedOrNull

open class NormalizedDynamicTestKey : PlaceholderTestKey() {
    private val placeholderKey = "$baseKey%s"

    override fun key(vararg args: Any?): String =
            key(placeholderKey, *args.map {
                // A null argument stays null here, which joinToString later writes as "null".
                it?.toString()
                        ?.trimmedOrNull()
                        ?.replace(" ", "") // Ensure that there is never a space
            }.toTypedArray())
}
